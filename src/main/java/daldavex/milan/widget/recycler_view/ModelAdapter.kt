package daldavex.milan.widget.recycler_view

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of models; each model names its own view type.
 */
abstract class ModelAdapter<M : ModelAdapter.ItemModel> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable. Whoever changes it must also make the notify calls.
     */
    val items: MutableList<M> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getItemType()

    interface ItemModel {
        fun getItemType(): Int
    }
}
