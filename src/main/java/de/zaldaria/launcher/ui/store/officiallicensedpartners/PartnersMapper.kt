/*
 * Turns the repository's partner list into the adapter's row models and wraps them in a
 * single-emission Observable, so the result can be passed to flatMap. A caption row always comes
 * first: three partners give four items, and an empty list gives just the caption.
 */
package de.zaldaria.launcher.ui.store.officiallicensedpartners

import de.zaldaria.launcher.data.models.PartnerStruct

import io.reactivex.Observable
import io.reactivex.functions.Function

import daldavex.milan.widget.recycler_view.ModelAdapter

object PartnersMapper: Function<List<PartnerStruct>, Observable<ArrayList<ModelAdapter.ItemModel>>> {

    override fun apply(it: List<PartnerStruct>): Observable<ArrayList<ModelAdapter.ItemModel>> {
        return toItems(it)
    }

    // Caption row first, then one row per partner.
    fun toItems(it: List<PartnerStruct>): Observable<ArrayList<ModelAdapter.ItemModel>> {
        // The capacity of size + 1 leaves room for the caption row.
        val list = ArrayList<ModelAdapter.ItemModel>(it.size + 1)
        list.add(PartnersRecyclerAdapter.CaptionItem())
        for (partner in it)
            list.add(PartnersRecyclerAdapter.PartnerItem(partner))

        return Observable.just(list)
    }
}
