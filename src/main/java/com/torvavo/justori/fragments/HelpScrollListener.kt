/*
 * Expands or collapses one help section in FragmentHelp as its list scrolls. onScroll drops any
 * event whose first visible row is not a multiple of the visible row count. It compares the
 * remaining rows with mLastFirstVisibleItem to pick a direction and swaps the section header icon.
 * It then points the one shared ValueAnimator at 0 or targetHeight over 500 ms, with a
 * HelpAnimationUpdateRouter given a section code. The companion functions each copy the animator's
 * current Int value into one section layout's height.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.view.View
import android.widget.AbsListView
import com.torvavo.justori.R

/**
 * help supplies four section flags, header views and section layouts, all read with !!, so they
 * must be set before scrolling starts. targetHeight is the layout height, in pixels, that an
 * expanding section reaches.
 */
internal class HelpScrollListener(private val help: FragmentHelp, private val targetHeight: Int) : AbsListView.OnScrollListener {
    /**
     * Holds the first visible row of the last event that got past the filter. Events that return
     * early leave it unchanged. Because it starts at 0, a first event at row 0 counts as no
     * scroll.
     */
    private var mLastFirstVisibleItem = 0
    // One animator for every scroll event, so a running one is not joined by another.
    private val animator = ValueAnimator.ofInt(0, 1)

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        try {
            // Only rows that are whole multiples of the visible count go on. For example, with 5
            // rows visible, rows 0, 5 and 10 pass and row 3 returns. A visibleItemCount of 0
            // throws ArithmeticException, which the catch below absorbs.
            if (firstVisibleItem % visibleItemCount != 0) {
                return
            }
            // The 0..1 range of the shared animator is only a placeholder, and setIntValues
            // replaces it below.
            // When the first visible row grows, the list is moving down. The flagged section then
            // loses its arrow icon and collapses.
            if (mLastFirstVisibleItem < firstVisibleItem) {
                // This else-if chain acts only on the first set flag, in the order language,
                // genre, following, autotune. Language loses every icon, while the others keep
                // their top icon and drop the arrow.
                if (help.flaglan) {
                    help.lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else if (help.flaggenre) {
                    help.genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, 0)
                } else if (help.flagfollo) {
                    help.following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
                } else if (help.flagautotune) {
                    help.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)
                }
                val lan_params = help.langlay!!.layoutParams
                val gen_params = help.genlay!!.layoutParams
                val fol_params = help.folllay!!.layoutParams
                val auto_params = help.atlay!!.layoutParams
                // While an animation runs, a new event still changes the icons but does not
                // retarget the animator, so the running height change finishes first.
                if (!animator.isRunning) {
                    // Listeners from the last run are removed first, or an older router would keep
                    // writing heights next to the new one. If no flag is set, start() runs with no
                    // listener and no layout changes.
                    animator.removeAllUpdateListeners()
                    if (help.flaglan) {
                        // Collapsing starts from the layout's current height, so a section at 120
                        // px shrinks from 120 to 0. Codes 7 to 10 follow the same section order.
                        animator.setIntValues(lan_params.height, 0)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 7))
                    } else if (help.flaggenre) {
                        animator.setIntValues(gen_params.height, 0)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 8))
                    } else if (help.flagfollo) {
                        animator.setIntValues(fol_params.height, 0)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 9))
                    } else if (help.flagautotune) {
                        animator.setIntValues(auto_params.height, 0)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 10))
                    }
                    animator.start()
                }
                System.out.println("Scrolling down!")
            } else if (mLastFirstVisibleItem == firstVisibleItem) {
                System.out.println("Not Scrolling!")
            } else if (mLastFirstVisibleItem > firstVisibleItem) {
                // Scrolling up
                if ((help.langlay!!.visibility == View.VISIBLE) && help.flaglan) {
                    help.genlay!!.visibility = View.GONE
                    help.folllay!!.visibility = View.GONE
                    help.atlay!!.visibility = View.GONE
                    help.langlay!!.visibility = View.VISIBLE
                    help.lang!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.arow_up)
                }
                if ((help.genlay!!.visibility == View.VISIBLE) && help.flaggenre) {
                    help.langlay!!.visibility = View.GONE
                    help.folllay!!.visibility = View.GONE
                    help.atlay!!.visibility = View.GONE
                    help.genlay!!.visibility = View.VISIBLE
                    help.genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, R.drawable.arow_up)
                }
                if ((help.folllay!!.visibility == View.VISIBLE) && help.flagfollo) {
                    help.langlay!!.visibility = View.GONE
                    help.genlay!!.visibility = View.GONE
                    help.atlay!!.visibility = View.GONE
                    help.folllay!!.visibility = View.VISIBLE
                    help.following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, R.drawable.arow_up)
                }
                if ((help.atlay!!.visibility == View.VISIBLE) && help.flagautotune) {
                    help.langlay!!.visibility = View.GONE
                    help.genlay!!.visibility = View.GONE
                    help.atlay!!.visibility = View.VISIBLE
                    help.folllay!!.visibility = View.GONE
                    help.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, R.drawable.arow_up)
                }
                val lan_params = help.langlay!!.layoutParams
                val gen_params = help.genlay!!.layoutParams
                val fol_params = help.folllay!!.layoutParams
                val auto_params = help.atlay!!.layoutParams
                if (!animator.isRunning) {
                    animator.removeAllUpdateListeners()
                    if (help.flaglan) {
                        // Expanding runs from the current height to targetHeight, for example from
                        // 0 to 300, using codes 3 to 6 in the collapse's section order.
                        animator.setIntValues(lan_params.height, targetHeight)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 3))
                    } else if (help.flaggenre) {
                        animator.setIntValues(gen_params.height, targetHeight)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 4))
                    } else if (help.flagfollo) {
                        animator.setIntValues(fol_params.height, targetHeight)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 5))
                    } else if (help.flagautotune) {
                        animator.setIntValues(auto_params.height, targetHeight)
                        animator.duration = 500
                        animator.addUpdateListener(HelpAnimationUpdateRouter(help, 6))
                    }
                    animator.start()
                }
                System.out.println("Scrolling up!")
            }
            // This is stored only after a branch completes. An exception above skips it, so the
            // next event compares against the older row.
            mLastFirstVisibleItem = firstVisibleItem
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    /**
     * The cast to Int holds for animators filled through ofInt or setIntValues, as the shared
     * animator is.
     */
    companion object {
        fun animateGenreLayoutHeight(help: FragmentHelp, animator: ValueAnimator) {
            val gen_params = help.genlay!!.layoutParams
            gen_params.height = animator.animatedValue as Int
            // Assigning layoutParams back, rather than only editing height, is what makes the view
            // lay out again at the new size on each frame.
            help.genlay!!.layoutParams = gen_params
        }

        fun animateFollowLayoutHeight(help: FragmentHelp, animator: ValueAnimator) {
            val fol_params = help.folllay!!.layoutParams
            fol_params.height = animator.animatedValue as Int
            help.folllay!!.layoutParams = fol_params
        }

        fun animateFollowLayoutHeightAlt(help: FragmentHelp, animator: ValueAnimator) {
            val fol_params = help.folllay!!.layoutParams
            fol_params.height = animator.animatedValue as Int
            help.folllay!!.layoutParams = fol_params
        }

        fun animateAutotuneLayoutHeight(help: FragmentHelp, animator: ValueAnimator) {
            val fol_params = help.atlay!!.layoutParams
            fol_params.height = animator.animatedValue as Int
            help.atlay!!.layoutParams = fol_params
        }

        fun animateLanguageLayoutHeight(help: FragmentHelp, animator: ValueAnimator) {
            val lan_params = help.langlay!!.layoutParams
            lan_params.height = animator.animatedValue as Int
            help.langlay!!.layoutParams = lan_params
        }

        fun animateGenreLayoutHeightAlt(help: FragmentHelp, animator: ValueAnimator) {
            val gen_params = help.genlay!!.layoutParams
            gen_params.height = animator.animatedValue as Int
            help.genlay!!.layoutParams = gen_params
        }

        fun animateAutotuneLayoutHeightAlt(help: FragmentHelp, animator: ValueAnimator) {
            val fol_params = help.atlay!!.layoutParams
            fol_params.height = animator.animatedValue as Int
            help.atlay!!.layoutParams = fol_params
        }

        fun animateLanguageLayoutHeightAlt(help: FragmentHelp, animator: ValueAnimator) {
            val lan_params = help.langlay!!.layoutParams
            lan_params.height = animator.animatedValue as Int
            help.langlay!!.layoutParams = lan_params
        }
    }
}
