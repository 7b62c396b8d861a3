/*
 * Chains two int operators into one, built by IntUnaryOperators: its andThen passes mode 1 and its
 * compose passes mode 0. applyAsInt hands both operators and the input to the matching helper
 * there, so mode decides which operator runs first. compose and andThen wrap this whole object, so
 * further chaining nests one combined operator inside another.
 */
package failable;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class CombinedIntUnaryOperator implements FailableIntUnaryOperator{
    public final int mode;
    public final FailableIntUnaryOperator first;
    public final FailableIntUnaryOperator second;

    public CombinedIntUnaryOperator(FailableIntUnaryOperator first, FailableIntUnaryOperator second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    } 

    @Override
    public final int applyAsInt(int t) throws Throwable {
        // With first = x + 1, second = x * 2 and t = 3, mode 0 runs second first and gives 3 * 2 +
        // 1 = 7, while any other mode gives (3 + 1) * 2 = 8.
        switch (this.mode) {
            case 0: {
                return IntUnaryOperators.applyCompose(this.first, this.second, t);
            }
            default: {
                return IntUnaryOperators.applyAndThen(this.first, this.second, t);
            }
        }
    } 

    @Override
    public final FailableIntUnaryOperator compose(FailableIntUnaryOperator before) {
        switch (this.mode) {
            case 0: {
                return IntUnaryOperators.compose(this, before);
            }
            default: {
                return IntUnaryOperators.compose(this, before);
            }
        }
    } 

    @Override
    public final FailableIntUnaryOperator andThen(FailableIntUnaryOperator after) {
        switch (this.mode) {
            case 0: {
                return IntUnaryOperators.andThen(this, after);
            }
            default: {
                return IntUnaryOperators.andThen(this, after);
            }
        }
    } 

}
