package com.evdanix.duiba.luntan.sendtopic.entity

class VerifyNotify {
}
