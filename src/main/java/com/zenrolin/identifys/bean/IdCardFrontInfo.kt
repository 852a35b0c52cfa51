package com.zenrolin.identifys.bean

import java.io.Serializable

/** 身份证正面识别结果 */
class IdCardFrontInfo(
    val direction: Int, val wordsResultNumber: Int, val address: String?, val idNumber: String?,
    val birthDate: String?, val name: String?, val gender: String?, val ethnicity: String?, val side: String?
) : Serializable
