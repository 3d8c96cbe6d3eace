/*
 * Keeps the avatar's layer state: PARTS lists each layer's drawables, and the companion's mMyList
 * holds the chosen index per layer, shared by every instance and read outside this class.
 * showParts is the one place that both updates that list and redraws the views, so nextPart and
 * resetParts go through it. Subclasses must assign mLayerViews, in PARTS order, before calling any
 * of them.
 */
package avatar.cute.avatar.animefactory

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.anime.maker.R

/** The avatar's screen base: one ImageView for each layer, and the part that each layer shows. */
open class MainBaseActionActivity : FragmentActivity() {

    companion object {
        /** The parts of each layer, bottom layer first: face, hair, eyes, mouth. */
        val PARTS = arrayOf(
            intArrayOf(R.drawable.face_0, R.drawable.face_1, R.drawable.face_2),
            intArrayOf(R.drawable.hair_0, R.drawable.hair_1, R.drawable.hair_2),
            intArrayOf(R.drawable.eyes_0, R.drawable.eyes_1, R.drawable.eyes_2),
            intArrayOf(R.drawable.mouth_0, R.drawable.mouth_1, R.drawable.mouth_2)
        )

        /** The chosen part of each layer, as SaveRunnable writes it for a saved picture. */
        val mMyList = ArrayList<Int>()
    }

    protected lateinit var mLayerViews: List<ImageView>

    /** Shows one part for each layer. */
    protected fun showParts(parts: List<Int>) {
        // Cleared and refilled rather than replaced, since mMyList is a shared companion val.
        mMyList.clear()
        mMyList.addAll(parts)
        // parts must hold one index per layer view, each within that layer's row of PARTS, or the
        // lookup throws.
        mLayerViews.forEachIndexed { layer, view -> view.setImageResource(PARTS[layer][parts[layer]]) }
    }

    /**
     * Copies the list first because showParts clears mMyList; the layer then wraps round, so with
     * three hair parts index 2 becomes (2 + 1) % 3 = 0.
     */
    protected fun nextPart(layer: Int) =
        showParts(mMyList.toMutableList().apply { this[layer] = (this[layer] + 1) % PARTS[layer].size })

    /**
     * One zero per layer, [0, 0, 0, 0] for the four layers.
     */
    protected fun resetParts() = showParts(List(PARTS.size) { 0 })
}
