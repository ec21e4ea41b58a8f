/*
 * Describes the comment stream tab: the on and off comments drawables, its description string, and
 * a CommentsListView filling the available space, returned by TabInfos for MainTab.Comments.
 */
package com.calbeno.dakshaandroid.tabs.info

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calbeno.dakshaandroid.R
import com.calbeno.dakshaandroid.comments.CommentsListView

class CommentStreamTabInfo: TabInfo {
    override val iconSelected: Int = R.drawable.comments_on
    override val iconUnselected: Int = R.drawable.comments_off
    /**
     * A literal key, not a resource ID, so no translation happens here.
     */
    override val contentDescription: String = "menu_comment_stream"

    @Composable
    override fun Content() {
        CommentsListView(
            modifier = Modifier.fillMaxSize()
        )
    }
}
