package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * One picture row of the send screen: picPath is the picked or camera file, picCatePath the
 * compressed copy that is shown and uploaded, picRes a drawable for the trailing "add" row
 * (whose paths are empty).
 */
class SendPicEntity(var picPath: String, var picCatePath: String, var picRes: Int) {
}
