package com.zenrolin.identifys.bean

import java.io.Serializable

/** 银行卡识别结果 */
class BankCardInfo(val cardNumber: String?, val name: String?, val cardType: String?) : Serializable
