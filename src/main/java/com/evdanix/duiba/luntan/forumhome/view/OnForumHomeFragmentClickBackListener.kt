/*
 * Lets a host activity handle the forum home toolbar's back click.
 */
package com.evdanix.duiba.luntan.forumhome.view

interface OnForumHomeFragmentClickBackListener {
    fun onBackClick()
}
