package com.evdanix.duiba.luntan.bean

class AnswersBean {
}
