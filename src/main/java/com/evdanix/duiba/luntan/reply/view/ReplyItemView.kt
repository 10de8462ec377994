package com.evdanix.duiba.luntan.reply.view

/**
 * The view of one reply row that ReplyPresenter may be given beside the list's ReplyView. The
 * presenter only keeps it; it reports everything through ReplyView.
 */
interface ReplyItemView
