/*
 * Supplier whose get output depends on the kind tag. Kind 0 turns a Kotlin Sequence into a Java
 * stream and returns that stream's spliterator. Kind 1 calls a commons-lang
 * Functions.FailableSupplier, and any other kind calls a Failable FailableSupplier. For kinds 1
 * and 2, the library helpers rethrow a supplier's checked failure as an unchecked exception, so
 * get never declares one.
 */
package support.functional;

import java.util.function.Supplier;

import kotlin.sequences.Sequence;
import kotlin.streams.jdk8.StreamsKt;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableSupplier;

public final class SupplierAdapter implements Supplier {
   public final int kind;
   public final Object source;

   public SupplierAdapter(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final Object get() {
      // The source is cast on every call, so a kind that does not match the source's type throws
      // ClassCastException here.
      switch (this.kind) {
         case 0:
            return StreamsKt.asStream((Sequence)this.source).spliterator();
         case 1:
            return Functions.get((Functions.FailableSupplier)this.source);
         default:
            return Failable.get((FailableSupplier)this.source);
      }
   }
}
