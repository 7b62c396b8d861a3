/*
 * Shows or hides the fragment's flagged filter layout (langlay, genlay, folllay or atlay)
 * according to which way the list is scrolled, and animates that layout's height. Scroll direction
 * comes from comparing the first visible row with the one stored on the previous onScroll call.
 * Scrolling down collapses the flagged layout to height 0 and resets its tab icon. Scrolling up
 * leaves only the flagged visible layout shown, adds an up arrow and grows it to targetHeight. One
 * ValueAnimator is reused for every change, and a running animation blocks new ones.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import android.widget.AbsListView
import com.torvavo.justori.R

/**
 * targetHeight is the end height, in pixels, of every expand animation. All four fragment layouts
 * must be non-null, or the !! checks throw inside onScroll's try block.
 */
internal class SingleStoryScrollListener(
    private val fragment: SingleStoryFragment,
    private val targetHeight: Int
) : AbsListView.OnScrollListener {
    // keeping track of the last position when the user scrolls the list
    private var mLastFirstVisibleItem = 0
    // single animator shared by all scroll events
    private val anim = ValueAnimator.ofInt(0, 1)

    /**
     * Each public function and its Alt twin forward to the same private setter, so the pairs
     * behave identically. The animation must be non-null, and its animatedValue must be an Int, as
     * from ofInt or setIntValues, or the cast throws.
     */
    companion object {
        fun animateFollowLayout(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyFollowHeight(fragment, animation!!)
        }

        fun animateGenreLayout(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyGenreHeight(fragment, animation!!)
        }

        fun animateAutotuneLayout(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyAutotuneHeight(fragment, animation!!)
        }

        fun animateAutotuneLayoutAlt(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyAutotuneHeight(fragment, animation!!)
        }

        fun animateLanguageLayout(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyLanguageHeight(fragment, animation!!)
        }

        fun animateFollowLayoutAlt(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyFollowHeight(fragment, animation!!)
        }

        fun animateLanguageLayoutAlt(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyLanguageHeight(fragment, animation!!)
        }

        fun animateGenreLayoutAlt(fragment: SingleStoryFragment, animation: ValueAnimator?) {
            applyGenreHeight(fragment, animation!!)
        }

        // Reassigning layoutParams, rather than only changing the height field, is what makes the
        // view request a new layout at the new height.
        private fun applyLanguageHeight(fragment: SingleStoryFragment, animation: ValueAnimator) {
            val params = fragment.langlay!!.layoutParams
            params.height = animation.animatedValue as Int
            fragment.langlay!!.layoutParams = params
        }

        private fun applyGenreHeight(fragment: SingleStoryFragment, animation: ValueAnimator) {
            val params = fragment.genlay!!.layoutParams
            params.height = animation.animatedValue as Int
            fragment.genlay!!.layoutParams = params
        }

        private fun applyFollowHeight(fragment: SingleStoryFragment, animation: ValueAnimator) {
            val params = fragment.folllay!!.layoutParams
            params.height = animation.animatedValue as Int
            fragment.folllay!!.layoutParams = params
        }

        private fun applyAutotuneHeight(fragment: SingleStoryFragment, animation: ValueAnimator) {
            val params = fragment.atlay!!.layoutParams
            params.height = animation.animatedValue as Int
            fragment.atlay!!.layoutParams = params
        }
    }

    /**
     * This is called repeatedly while the list moves, often with the same firstVisibleItem. For
     * example, a stored value of 3 and a new value of 5 means scrolling down, 5 then 5 means no
     * change, and 5 then 2 means scrolling up.
     */
    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // The catch also covers null views hit by !!. In that case the stack trace is printed and
        // mLastFirstVisibleItem keeps its old value.
        try {

            // the shared animator is reused for every event
            // Direction comes from comparing the first visible row with the previous one: larger
            // means scrolling down, equal means no change, smaller means scrolling up.
            if (mLastFirstVisibleItem <= firstVisibleItem) {
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    // Icons are reset only when flaglan is false. Genre is checked before follow
                    // and autotune, so if several flags are set, only the first one's icon loses
                    // its bottom arrow.
                    if (!fragment.flaglan) {
                        if (fragment.flaggenre) {
                            fragment.genre!!.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.genre,
                                0,
                                0
                            )
                        } else if (fragment.flagfollo) {
                            fragment.following!!.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.follow,
                                0,
                                0
                            )
                        } else if (fragment.flagautotune) {
                            fragment.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                R.drawable.autotune,
                                0,
                                0
                            )
                        }
                    }
                    // All four layouts are read here even though only one is animated, so any null
                    // layout aborts the whole event.
                    val params1 = fragment.langlay!!.layoutParams
                    val params2 = fragment.genlay!!.layoutParams
                    val params3 = fragment.folllay!!.layoutParams
                    val params4 = fragment.atlay!!.layoutParams

                    // only start the animator when it is not already running
                    if (!anim.isRunning()) {
                        // Clearing the old listeners stops the previous run's listener from also
                        // receiving this run's values.
                        anim.removeAllUpdateListeners()
                        // Priority is flaglan, then flaggenre, then flagfollo, then flagautotune.
                        // If none is set, the animator starts with its previous values and no
                        // listener, so no view changes. Example: a params1.height of 300 animates
                        // 300 down to 0 over 500 ms.
                        if (fragment.flaglan == true) {
                            // animator from a previous calculated height an end heigh of 0
                            // this because we want to hide the layout
                            anim.setIntValues(params1.height, 0)
                            anim.setDuration(500)
                            val animatorUpdateListener: AnimatorUpdateListener =
                                SingleStoryAnimatorUpdateListener(fragment, 6)
                            anim.addUpdateListener(animatorUpdateListener)
                        } else if (fragment.flaggenre == true) {
                            anim.setIntValues(params2.height, 0)
                            anim.setDuration(500)
                            val animatorUpdateListener: AnimatorUpdateListener =
                                SingleStoryAnimatorUpdateListener(fragment, 7)
                            anim.addUpdateListener(animatorUpdateListener)
                        } else if (fragment.flagfollo == true) {
                            anim.setIntValues(params3.height, 0)
                            anim.setDuration(500)
                            val animatorUpdateListener: AnimatorUpdateListener =
                                SingleStoryAnimatorUpdateListener(fragment, 8)
                            anim.addUpdateListener(animatorUpdateListener)
                        } else if (fragment.flagautotune == true) {
                            anim.setIntValues(params4.height, 0)
                            anim.setDuration(500)
                            val animatorUpdateListener: AnimatorUpdateListener =
                                SingleStoryAnimatorUpdateListener(fragment, 9)
                            anim.addUpdateListener(animatorUpdateListener)
                        }
                        anim.start()
                    }
                    // Progress messages go to standard output through println.
                    println("Scrolling down!")
                } else if (mLastFirstVisibleItem == firstVisibleItem) {
                    println("Not Scrolling!")
                }
            } else {
                // Each block hides the other three layouts, so the first qualifying block in this
                // order makes the later checks fail, and only that layout stays visible. The
                // langlay block sets no tab icon, unlike the other three.
                if (fragment.langlay!!.visibility == View.VISIBLE
                    && fragment.flaglan == true
                ) {
                    fragment.genlay!!.visibility = View.GONE
                    fragment.folllay!!.visibility = View.GONE
                    fragment.atlay!!.visibility = View.GONE
                    fragment.langlay!!.visibility = View.VISIBLE
                }
                if (fragment.genlay!!.visibility == View.VISIBLE
                    && fragment.flaggenre == true
                ) {
                    fragment.langlay!!.visibility = View.GONE
                    fragment.folllay!!.visibility = View.GONE
                    fragment.atlay!!.visibility = View.GONE
                    fragment.genlay!!.visibility = View.VISIBLE
                    // On the way up the tab icon gains arow_up at the bottom position. The down
                    // branch sets the same icon with the bottom position left empty.
                    fragment.genre!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.genre,
                        0,
                        R.drawable.arow_up
                    )
                }
                if (fragment.folllay!!.visibility == View.VISIBLE
                    && fragment.flagfollo == true
                ) {
                    fragment.langlay!!.visibility = View.GONE
                    fragment.genlay!!.visibility = View.GONE
                    fragment.atlay!!.visibility = View.GONE
                    fragment.folllay!!.visibility = View.VISIBLE
                    fragment.following!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.follow,
                        0,
                        R.drawable.arow_up
                    )
                }
                if (fragment.atlay!!.visibility == View.VISIBLE
                    && fragment.flagautotune == true
                ) {
                    fragment.langlay!!.visibility = View.GONE
                    fragment.genlay!!.visibility = View.GONE
                    fragment.atlay!!.visibility = View.VISIBLE
                    fragment.folllay!!.visibility = View.GONE
                    fragment.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.autotune,
                        0,
                        R.drawable.arow_up
                    )
                }

                // grab current layout params of the views
                val params1 = fragment.langlay!!.layoutParams
                // These heights are the start values for the expand animation, so a partly
                // collapsed layout grows from its current size.
                val params2 = fragment.genlay!!.layoutParams
                val params3 = fragment.folllay!!.layoutParams
                val params4 = fragment.atlay!!.layoutParams

                // only start the animator when it is not already running
                if (!anim.isRunning()) {
                    anim.removeAllUpdateListeners()
                    if (fragment.flaglan == true) {
                        // use the animator from a previous calculated height to the target height
                        anim.setIntValues(params1.height, this.targetHeight)
                        anim.setDuration(500)
                        val animatorUpdateListener: AnimatorUpdateListener =
                            SingleStoryAnimatorUpdateListener(fragment, 2)
                        anim.addUpdateListener(animatorUpdateListener)
                    } else if (fragment.flaggenre == true) {
                        // use the animator from a previous calculated height to the target height
                        anim.setIntValues(params2.height, this.targetHeight)
                        anim.setDuration(500)
                        val animatorUpdateListener: AnimatorUpdateListener =
                            SingleStoryAnimatorUpdateListener(fragment, 3)
                        anim.addUpdateListener(animatorUpdateListener)
                    } else if (fragment.flagfollo == true) {
                        // use the animator from a previous calculated height to the target height
                        anim.setIntValues(params3.height, this.targetHeight)
                        anim.setDuration(500)
                        val animatorUpdateListener: AnimatorUpdateListener =
                            SingleStoryAnimatorUpdateListener(fragment, 4)
                        anim.addUpdateListener(animatorUpdateListener)
                    } else if (fragment.flagautotune == true) {
                        // use the animator from a previous calculated height to the target height
                        anim.setIntValues(params4.height, this.targetHeight)
                        anim.setDuration(500)
                        val animatorUpdateListener: AnimatorUpdateListener =
                            SingleStoryAnimatorUpdateListener(fragment, 5)
                        anim.addUpdateListener(animatorUpdateListener)
                    }
                    // start() replays from the new start value even if the previous run ended at a
                    // different height.
                    anim.start()
                }
                println("Scrolling up!")
            }
            // The position is stored only after the branch finishes without an exception, so the
            // next event compares against this row.
            mLastFirstVisibleItem = firstVisibleItem
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scroll state is ignored, and every change is driven from onScroll.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}
}
