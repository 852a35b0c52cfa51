/*
 * Shows the result of one recognition run and lets the user edit it, copy it, re-shoot it or save
 * it. initView reads the "index" extra to pick a type and fills an inflated EditText from the
 * Serializable "bean" extra, using one fill method per type. It then places that view in
 * frameLayout and previews the image at the "path" extra. Every click first replaces resultBuffer
 * with the EditText's current text, so whatever the user has edited is what gets copied or saved.
 * Saving builds an IdentifyLibInfo, stores it through IdentifyLibRepository and restarts
 * MainActivity on its library tab before finishing this screen.
 */
package com.zenrolin.identifys.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.zenrolin.identifys.R
import com.zenrolin.identifys.ui.BaseActivity
import com.zenrolin.identifys.bean.BankCardInfo
import com.zenrolin.identifys.bean.BusinessLicenseInfo
import com.zenrolin.identifys.bean.GeneralTextInfo
import com.zenrolin.identifys.bean.IdCardBackInfo
import com.zenrolin.identifys.bean.IdCardFrontInfo
import com.zenrolin.identifys.constant.IdentifyType
import com.zenrolin.identifys.database.IdentifyLibRepository
import com.zenrolin.identifys.entity.db.IdentifyLibInfo
import com.zenrolin.identifys.utils.StringUtils
import com.zenrolin.identifys.utils.TimeUtils
import com.zenrolin.identifys.dialog.ProgressDialog
import kotlinx.android.synthetic.main.activity_identify_result.*

class IdentifyResultActivity : BaseActivity(), View.OnClickListener {

    // Beans read from the "bean" extra; at most one of these five is set, the one matching
    // identifyType.
    private var textResult: GeneralTextInfo? = null
    private var businessLicense: BusinessLicenseInfo? = null
    private var idCardFront: IdCardFrontInfo? = null
    private var idCardBack: IdCardBackInfo? = null
    private var bankCard: BankCardInfo? = null
    // From the "index" extra. It selects both the fill method and the save path, is forwarded to
    // CameraActivity and is stored on the saved record.
    private var identifyType: Int = 0
    // From the "path" extra. It is parsed as a Uri for the preview, forwarded as "picUrl" to
    // ShowPhotoActivity and stored on the saved record.
    private var imagePath: String? = null
    // The EditText inside layout_identify_txt; onClick reads its text back on every click.
    private var editText: EditText? = null
    // Collects "label:value||" pairs for ID card and bank card results, for example
    // "姓名:X||性别:Y||". It is only appended to in this class, and nothing here reads it.
    private val summaryBuffer: StringBuffer? = StringBuffer()
    // Holds the fill method's text at first, then is overwritten from the EditText on every click.
    private var resultBuffer: StringBuffer? = StringBuffer()
    override fun getLayoutId(): Int {
        return com.zenrolin.identifys.R.layout.activity_identify_result
    }

    override fun initData() {
        // All five clickable views share the single onClick below, which dispatches on view id.
        iv_left?.setOnClickListener(this)
        tv_right?.setOnClickListener(this)
        ll_up_img?.setOnClickListener(this)
        imagview?.setOnClickListener(this)
        ll_copy?.setOnClickListener(this)
        view?.visibility = View.GONE
        tv_right?.visibility = View.VISIBLE
    }

    override fun initListener() {

    }

    override fun initView() {
        // A missing extra yields 0. If 0 matches no IdentifyType constant checked below, no fill
        // method runs and the EditText keeps its inflated content.
        identifyType = intent?.getIntExtra("index", 0)!!
        val identifyView = LayoutInflater.from(this).inflate(R.layout.layout_identify_txt, null)
        editText = identifyView?.findViewById(R.id.et_txt)
        // Exactly one fill method runs per known type. Each one sets tv_title and the EditText
        // text, and all but the translation one also set resultBuffer.
        if (identifyType == IdentifyType.generalText) {
            fillTextResult(editText!!)
        } else if (identifyType == IdentifyType.businessLicense) {
            fillBusinessLicenseResult(editText!!)
        } else if (identifyType == IdentifyType.bankCard) {
            fillBankCardResult(editText!!)
        } else if (identifyType == IdentifyType.idCardFront) {
            fillIdCardFrontResult(editText!!)
        } else if (identifyType == IdentifyType.idCardBack) {
            fillIdCardBackResult(editText!!)
        } else if(identifyType==IdentifyType.translate){
            fillImageTranslation(editText!!)
        }

        // isAdded is true only when this very view instance is already a child of frameLayout;
        // only then is frameLayout emptied before the add.
        if (identifyView != null) {
            val isAdded = frameLayout?.let { it.indexOfChild(identifyView) != -1 }
            if (isAdded!!) {
                frameLayout?.removeAllViews()
            }
        }
        frameLayout?.addView(identifyView)
        imagePath = intent?.getStringExtra("path")!!
        if (imagePath != null) {
            // Uri.parse accepts any string, so a plain file path becomes a scheme-less Uri for
            // setImageURI.
            imagview?.setImageURI(Uri.parse(imagePath))
        }
    }

    /**
     * 图片翻译
     */
    fun fillImageTranslation(editText: EditText){
        // Only the title and an empty text are set here, so resultBuffer keeps its initial empty
        // buffer until a click rebuilds it.
        tv_title?.text = "图片翻译"
        editText.setText("")
    }

    /**
     * 填充文字
     */
    private fun fillTextResult(text: EditText) {
        // A missing extra casts to null. A bean of another class would throw ClassCastException
        // here.
        textResult = intent?.getSerializableExtra("bean") as GeneralTextInfo?
        tv_title?.text = "文字识别"
        // A null bean, a null list and an empty list all show the same "no result" text, and
        // resultBuffer stays empty.
        if (textResult == null || textResult!!.texts == null || textResult!!.texts!!.size == 0) {
            text.setText("暂无识别结果")
        } else {
            val contentSb = StringBuffer()
            // Lines that StringUtils.isEmpty rejects are dropped, and each kept line ends with a
            // newline: ["a", "", "b"] gives "a\nb\n".
            for (line in textResult!!.texts!!) {
                if (!StringUtils.isEmpty(line)) {
                    contentSb.append(line)
                    contentSb.append("\n")
                }
            }
            resultBuffer = contentSb
            text.setText(contentSb)
        }
    }

    /**
     * 填充营业执照
     */
    private fun fillBusinessLicenseResult(text: EditText) {
        tv_title?.text = "营业执照识别"
        businessLicense = intent?.getSerializableExtra("bean") as BusinessLicenseInfo?
        if (businessLicense == null) {
            text.setText("暂无识别结果")
        } else {
            val contentSb = StringBuffer()
            // All eleven fields are appended unconditionally, one per line and without labels. A
            // null field is appended by StringBuffer as the literal text "null".
            contentSb.append(businessLicense?.companyName)
            contentSb.append("\n")
            contentSb.append(businessLicense?.creditCode)
            contentSb.append("\n")
            contentSb.append(businessLicense?.legalPerson)
            contentSb.append("\n")
            contentSb.append(businessLicense?.registeredCapital)
            contentSb.append("\n")
            contentSb.append(businessLicense?.establishDate)
            contentSb.append("\n")
            contentSb.append(businessLicense?.businessType)
            contentSb.append("\n")
            contentSb.append(businessLicense?.businessTerm)
            contentSb.append("\n")
            contentSb.append(businessLicense?.address)
            contentSb.append("\n")
            contentSb.append(businessLicense?.businessScope)
            contentSb.append("\n")
            contentSb.append(businessLicense?.registrationAuthority)
            contentSb.append("\n")
            contentSb.append(businessLicense?.issueDate)
            contentSb.append("\n")
            text.setText(contentSb)
            resultBuffer = contentSb
        }
    }

    private fun fillIdCardFrontResult(text: EditText) {
        tv_title?.text = "身份证正面识别"
        idCardFront = intent?.getSerializableExtra("bean") as IdCardFrontInfo?
        if (idCardFront == null) {
            text.setText("暂无识别结果")
        } else {
            val contentSb = StringBuffer()
            // Unlike the business licence, fields here are added only when non-empty, each as
            // "label:value" plus a newline, and each is mirrored into summaryBuffer.
            if (!StringUtils.isEmpty(idCardFront!!.name)) {
                contentSb.append("姓名:" + idCardFront!!.name)
                contentSb.append("\n")
                summaryBuffer?.append("姓名:" + idCardFront!!.name + "||")
            }
            if (!StringUtils.isEmpty(idCardFront!!.gender)) {
                contentSb.append("性别:" + idCardFront!!.gender)
                contentSb.append("\n")
                summaryBuffer?.append("性别:" + idCardFront!!.gender + "||")
            }
            if (!StringUtils.isEmpty(idCardFront!!.ethnicity)) {
                contentSb.append("民族:" + idCardFront!!.ethnicity)
                contentSb.append("\n")
                summaryBuffer?.append("民族:" + idCardFront!!.ethnicity + "||")
            }
            if (!StringUtils.isEmpty(idCardFront!!.birthDate)) {
                contentSb.append("出生年月:" + idCardFront!!.birthDate)
                contentSb.append("\n")
                summaryBuffer?.append("出生年月:" + idCardFront!!.birthDate + "||")
            }
            if (!StringUtils.isEmpty(idCardFront!!.address)) {
                contentSb.append("地址:" + idCardFront!!.address)
                contentSb.append("\n")
                summaryBuffer?.append("地址:" + idCardFront!!.address + "||")
            }
            if (!StringUtils.isEmpty(idCardFront!!.idNumber)) {
                contentSb.append("身份证号码:" + idCardFront!!.idNumber)
                contentSb.append("\n")
                // The ID number is the last field, so it gets no trailing "||" separator.
                summaryBuffer?.append("身份证号码:" + idCardFront!!.idNumber)
            }
            resultBuffer = contentSb
            text.setText(contentSb)
        }
    }


    private fun fillIdCardBackResult(text: EditText) {
        tv_title?.text = "身份证反面识别"
        idCardBack = intent?.getSerializableExtra("bean") as IdCardBackInfo?
        if (idCardBack == null) {
            text.setText("暂无识别结果")
        } else {
            val contentSb = StringBuffer()
            if (!StringUtils.isEmpty(idCardBack!!.issuingAuthority)) {
                contentSb.append("签发机关:" + idCardBack!!.issuingAuthority)
                contentSb.append("\n")
                summaryBuffer?.append("签发机关:" + idCardBack!!.issuingAuthority + "||")
            }
            if (!StringUtils.isEmpty(idCardBack!!.validStart)) {
                // validStart is shown under the 有效期 label and validEnd under 失效期.
                contentSb.append("有效期:" + idCardBack!!.validStart)
                contentSb.append("\n")
                summaryBuffer?.append("有效期:" + idCardBack!!.validStart + "||")
            }
            if (!StringUtils.isEmpty(idCardBack!!.validEnd)) {
                contentSb.append("失效期:" + idCardBack!!.validEnd)
                contentSb.append("\n")
                summaryBuffer?.append("失效期:" + idCardBack!!.validEnd + "||")
            }
            resultBuffer = contentSb
            text.setText(contentSb)
        }
    }

    /**
     * 填充银行卡
     */
    private fun fillBankCardResult(text: EditText) {
        tv_title?.text = "银行卡识别"
        bankCard = intent?.getSerializableExtra("bean") as BankCardInfo?
        if (bankCard == null) {
            text.setText("暂无识别结果")
        } else {
            val contentSb = StringBuffer()
            // A card with all three fields empty still produces an empty, non-null resultBuffer.
            if (!StringUtils.isEmpty(bankCard!!.name)) {
                contentSb.append("名称:" + bankCard!!.name)
                contentSb.append("\n")
                summaryBuffer?.append("名称:" + bankCard!!.name + "||")
            }
            if (!StringUtils.isEmpty(bankCard!!.cardNumber)) {
                contentSb.append("银行卡号:" + bankCard!!.cardNumber)
                contentSb.append("\n")
                summaryBuffer?.append("银行卡号:" + bankCard!!.cardNumber + "||")
            }
            if (!StringUtils.isEmpty(bankCard!!.cardType)) {
                contentSb.append("类型:" + bankCard!!.cardType)
                contentSb.append("\n")
                summaryBuffer?.append("类型:" + bankCard!!.cardType + "||")
            }
            resultBuffer = contentSb
            text.setText(contentSb)
        }
    }

    /**
     * 创建一个对象
     */
    private fun buildIdentifyInfo(): IdentifyLibInfo {
        // Fills only the image path, type and creation time; the caller sets words afterwards.
        val identifyLibInfo = IdentifyLibInfo()
        identifyLibInfo.setImgPath(imagePath)
        identifyLibInfo.setType(identifyType)
        identifyLibInfo.setCreateTime(TimeUtils.getCurrentTime())
        return identifyLibInfo
    }

    override fun onClick(v: View?) {
        // Runs before the dispatch for every click, including back. If the user edits "a\nb\n" to
        // "a", then both copy and save use "a".
        resultBuffer = StringBuffer(editText?.text?.toString()!!)
        when (v?.id) {
            R.id.iv_left -> {
                finish()
            }
            R.id.tv_right -> {
                // The dialog is shown and dismissed within this one handler on the main thread.
                ProgressDialog.companion.getInstance().showWithMessage(this, "")
                // Each type ends in saveCardResult except plain text, which uses saveTextResult.
                // Image translation has no branch, so for it this button only shows and hides the
                // dialog.
                if (identifyType == IdentifyType.generalText) {
                    saveTextResult()
                } else if (identifyType == IdentifyType.businessLicense) {
                    saveCardResult()
                } else if (identifyType == IdentifyType.idCardBack) {
                    saveIdCardBackResult()
                } else if (identifyType == IdentifyType.bankCard) {
                    saveBankCardResult()
                } else if (identifyType == IdentifyType.idCardFront) {
                    saveCardResult()
                }
                // Reached after a save method has already called finish() and started
                // MainActivity.
                ProgressDialog.companion.getInstance().dismiss()
            }
            R.id.ll_up_img -> {
                // Sends the same type back to the camera and finishes this screen, so a new shot
                // produces a fresh result screen.
                val intent = Intent(this, CameraActivity::class.java)
                intent.putExtra("index", identifyType)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
            }
            R.id.imagview -> {
                val intent = Intent(this, ShowPhotoActivity::class.java)
                intent.putExtra("picUrl", imagePath)
                startActivity(intent)
            }
            R.id.ll_copy->{
                // Copies the text as edited, since resultBuffer was just rebuilt from the
                // EditText.
                copyToClipboard(resultBuffer?.toString()!!)
            }
        }
    }


    /**
     * 封装图文的实体
     */
    private fun saveTextResult() {
        // The toast is shown before the record is built or saved.
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        val identifyLibInfo = buildIdentifyInfo()
        // TextUtils.isEmpty treats null and zero length alike, so words is never null on this
        // path.
        if (!TextUtils.isEmpty(resultBuffer)) {
            identifyLibInfo.words = resultBuffer?.toString()
        } else {
            identifyLibInfo.words = ""
        }

        IdentifyLibRepository.companion.save(this, identifyLibInfo)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("index", MainActivity.companion.tabLibraryIndex)
        // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity becomes its
        // root and back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    private fun copyToClipboard(text: String) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the current clip with this plain text.
        clipboardManager.setText(text)
        Toast.makeText(this, "复制成功!", Toast.LENGTH_LONG).show();
    }

    /**
     * 封装身份证的实体
     */
    private fun saveIdCardBackResult() {
        // Kept as a separate entry point per type, but stores the same record shape as every other
        // card type.
        saveCardResult()
    }

    /**
     * 封装银行卡的实体
     */
    private fun saveBankCardResult() {
        saveCardResult()
    }

    /**
     * 保存识别结果
     */
    private fun saveCardResult() {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        val identifyLibInfo = buildIdentifyInfo()
        // words is the edited text from onClick, stored as-is, with no empty-to-"" conversion as
        // in saveTextResult.
        identifyLibInfo.words = resultBuffer?.toString()
        IdentifyLibRepository.companion.save(this, identifyLibInfo)
        // Unlike saveTextResult, this path also raises the library-updated flag in IdentifyType.
        IdentifyType.isRefreshNeeded = true
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("index", MainActivity.companion.tabLibraryIndex)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
