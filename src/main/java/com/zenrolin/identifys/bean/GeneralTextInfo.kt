package com.zenrolin.identifys.bean

import java.io.Serializable

/** 文字识别结果: the lines read, in order */
class GeneralTextInfo(val texts: List<String>?) : Serializable
