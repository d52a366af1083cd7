/*
 * Draws the trailing footer of a paged list from the library's LoadState. Each footer holder wires
 * its fail view to retry and its complete view to load more. On every bind, one of the four views
 * is shown and the rest are hidden. A state that matches none of the cases hides all four.
 */
package com.dalrator.zhixingwuyou.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.dalrator.zhixingwuyou.databinding.ViewLoadMoreBinding

/**
 * The load-more footer of the lists: loading, complete (tap to load more), end and fail (tap to
 * retry), drawn with view_load_more.
 */
class CustomLoadMoreAdapter(isLoadEndDisplay: Boolean) :
    TrailingLoadStateAdapter<CustomLoadMoreAdapter.LoadMoreVH>(isLoadEndDisplay) {

    class LoadMoreVH(val binding: ViewLoadMoreBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadMoreVH {
        val binding = ViewLoadMoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * Tapping the fail view asks the listener given to setOnLoadMoreListener to retry the
         * failed request. Tapping the complete view asks it for the next page.
         */
        binding.loadMoreLoadFailView.setOnClickListener { invokeFailRetry() }
        binding.loadMoreLoadCompleteView.setOnClickListener { invokeLoadMore() }
        return LoadMoreVH(binding)
    }

    override fun onBindViewHolder(holder: LoadMoreVH, loadState: LoadState) {
        // NotLoading splits on endOfPaginationReached: true shows the end view and false shows the
        // tap-to-load view. Any other state gives null, so the loop below hides all four views.
        val shown = when (loadState) {
            is LoadState.Loading -> holder.binding.loadMoreLoadingView
            is LoadState.Error -> holder.binding.loadMoreLoadFailView
            is LoadState.NotLoading ->
                if (loadState.endOfPaginationReached) holder.binding.loadMoreLoadEndView
                else holder.binding.loadMoreLoadCompleteView
            else -> null
        }
        // The views are compared by identity, so every view except the chosen one is set to GONE.
        // A recycled holder therefore never keeps the view it showed before.
        listOf(
            holder.binding.loadMoreLoadingView,
            holder.binding.loadMoreLoadCompleteView,
            holder.binding.loadMoreLoadEndView,
            holder.binding.loadMoreLoadFailView
        ).forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
    }
}
