/*
 * Opens the genre panel of a story screen when its button is tapped. The handler marks genre as
 * the only open panel and hides the other three panels. It then refreshes the user's genre
 * preferences and fills the genre image slots from the fragment's shared genre list. Finally it
 * updates the tab icons and animates the genre panel to the given height.
 */
package com.torvavo.justori.fragments

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.torvavo.justori.R

/**
 * targetHeight is the height in pixels that the genre panel animates to on each click.
 */
class SingleStoryGenreClickListener(val fragment: SingleStoryFragment, val targetHeight: Int) : View.OnClickListener  {
    override fun onClick(v: View) {

        // Exactly one of the four panel flags is true afterwards, so the fragment can tell that
        // genre is the open panel.
        fragment.flaglan = false
        fragment.flaggenre = true
        fragment.flagfollo = false
        fragment.flagautotune = false

        fragment.langlay!!.visibility = View.GONE
        fragment.folllay!!.visibility = View.GONE
        fragment.atlay!!.visibility = View.GONE
        fragment.genlay!!.visibility = View.VISIBLE

        // This runs before the shared genre list is read below.
        fragment.getUserGenrePreferences()

        // A null or empty list skips the slots. A size above five matches no branch, so no slot is
        // set.
        if (SingleStoryFragment.genredragdropImg?.isNotEmpty() ?: false) {
             // A list of size n fills images gimg1 through gimgn and shows views gv1 through
             // gv(n-1), one fewer. For example, size 3 sets three images and shows gv1 and gv2.
             when (SingleStoryFragment.genredragdropImg?.size) {
                1 -> {
                    fragment.gimg1!!.setImageResource(SingleStoryFragment.genredragdropImg!![0])
                }
                2 -> {
                    fragment.gimg1!!.setImageResource(SingleStoryFragment.genredragdropImg!![0])
                    fragment.gimg2!!.setImageResource(SingleStoryFragment.genredragdropImg!![1])
                     fragment.gv1!!.visibility = View.VISIBLE
                }
                3 -> {
                    fragment.gimg1!!.setImageResource(SingleStoryFragment.genredragdropImg!![0])
                    fragment.gimg2!!.setImageResource(SingleStoryFragment.genredragdropImg!![1])
                    fragment.gimg3!!.setImageResource(SingleStoryFragment.genredragdropImg!![2])
                    fragment.gv1!!.visibility = View.VISIBLE
                    fragment.gv2!!.visibility = View.VISIBLE
                }
                4 -> {
                    fragment.gimg1!!.setImageResource(SingleStoryFragment.genredragdropImg!![0])
                    fragment.gimg2!!.setImageResource(SingleStoryFragment.genredragdropImg!![1])
                    fragment.gimg3!!.setImageResource(SingleStoryFragment.genredragdropImg!![2])
                    fragment.gimg4!!.setImageResource(SingleStoryFragment.genredragdropImg!![3])
                    fragment.gv1!!.visibility = View.VISIBLE
                    fragment.gv2!!.visibility = View.VISIBLE
                    fragment.gv3!!.visibility = View.VISIBLE
                }
                5 -> {
                    fragment.gimg1!!.setImageResource(SingleStoryFragment.genredragdropImg!![0])
                    fragment.gimg2!!.setImageResource(SingleStoryFragment.genredragdropImg!![1])
                    fragment.gimg3!!.setImageResource(SingleStoryFragment.genredragdropImg!![2])
                    fragment.gimg4!!.setImageResource(SingleStoryFragment.genredragdropImg!![3])
                    fragment.gimg5!!.setImageResource(SingleStoryFragment.genredragdropImg!![4])
                    fragment.gv1!!.visibility = View.VISIBLE
                    fragment.gv2!!.visibility = View.VISIBLE
                    fragment.gv3!!.visibility = View.VISIBLE
                    fragment.gv4!!.visibility = View.VISIBLE
                }

            }


        }


        // The arrow-up drawable at the bottom marks genre as the open tab. A 0 clears that
        // position on the following and autotune tabs.
        fragment.genre!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.genre, 0, R.drawable.arow_up)
        fragment.following!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.follow, 0, 0)
        fragment.autotunes!!.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.autotune, 0, 0)


        // Animation
        val valueAnimator = ValueAnimator.ofInt(0, 1) // Dummy values, they will be overridden later
        if (!valueAnimator.isRunning) {
            // The animation starts from the panel's current height. For example, a collapsed
            // height of 0 and a target of 600 grows the panel over 500 ms.
            valueAnimator.setIntValues(fragment.genlay!!.layoutParams.height, targetHeight)
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener { animation ->
                // Grow or shrink the genre layout to the animated height
                val layoutParams = fragment.genlay!!.layoutParams
                // The animated values come from setIntValues, so the cast to Int holds.
                layoutParams.height = animation.animatedValue as Int
                // Setting the layout params back asks the view to lay out again at the new height.
                fragment.genlay!!.layoutParams = layoutParams
            }
            valueAnimator.start()
        }


    }

}
