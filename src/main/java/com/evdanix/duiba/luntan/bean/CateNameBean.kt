package com.evdanix.duiba.luntan.bean

class CateNameBean {
}
