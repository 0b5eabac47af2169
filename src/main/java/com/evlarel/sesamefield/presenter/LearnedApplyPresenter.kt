/*
 * Drives the practice-apply screen: it fetches practice details, submits a practice, fetches an
 * upload token, previews media and uploads local files. Network calls go through
 * LearnedApplyModel, run on the io scheduler, deliver on the main thread and are bound to the view
 * with bindAutoDispose. Every network failure hides the view's loading. getQNToken passes the
 * token string to the view through getTokenSuccess. uploadImage takes a token and reports one
 * joined address string through uploadComplete once every file has uploaded. photoPreview casts
 * the view to LearnedApplyActivity, so it works only when that activity is the attached view.
 */
package com.evlarel.sesamefield.presenter

import android.util.Log
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.qiniu.android.storage.UploadManager
import com.evlarel.sesamefield.R
import com.evlarel.sesamefield.base.BasePresenter
import com.evlarel.sesamefield.bean.PracticeDetails
import com.evlarel.sesamefield.bean.RequestPracticeBean
import com.evlarel.sesamefield.controller.LearnedApplyController
import com.evlarel.sesamefield.glide.GlideEngine
import com.evlarel.sesamefield.model.LearnedApplyModel
import com.evlarel.sesamefield.network.SimpleObserver
import com.evlarel.sesamefield.ui.LearnedApplyActivity
import com.evlarel.sesamefield.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID

class LearnedApplyPresenter : BasePresenter<LearnedApplyController.View>(),
    LearnedApplyController.Presenter {

    private val model: LearnedApplyController.Model = LearnedApplyModel()

    override fun getLearnedApplyData(id: String) {
        model.getLearnedApplyData(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<PracticeDetails>() {
                override fun onSuccess(response: PracticeDetails) {
                    mView!!.showLearnedApplyData(response)
                }

                override fun onFailure(message: String?) {
                    mView?.hideLoading()
                }

                override fun onCompletes() {

                }
            })

    }

    /**
     * The String response is not used; the view only learns that the submission finished.
     */
    override fun subPractice(requestPracticeBean: RequestPracticeBean) {
        model.subPractice(requestPracticeBean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object : SimpleObserver<String>() {
                override fun onSuccess(response: String) {
                    mView?.submitComplete()
                }

                override fun onFailure(message: String?) {
                    mView?.hideLoading()
                }

                override fun onCompletes() {

                }
            })
    }

    override fun getQNToken() {
        // subscribeOn takes effect wherever it appears in the chain, so this request still runs on
        // io and delivers on the main thread, like the other methods.
        model.getQNToken()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .`as`(mView!!.bindAutoDispose())
            .subscribe(object :SimpleObserver<String>(){
                override fun onSuccess(response: String) {
                    mView?.getTokenSuccess(response)
                }

                override fun onFailure(message: String?) {
                    mView?.hideLoading()
                }

                override fun onCompletes() {

                }

            })
    }
    fun photoPreview(position: Int, list: List<String>,type :Int){
        // For a video, only the first path is played externally and position is ignored; an empty
        // list returns without opening anything.
        if (type == PictureMimeType.ofVideo()){
            if(list.isEmpty()){
                return
            }
            PictureSelector.create(mView as LearnedApplyActivity).externalPictureVideo(list[0])
       }else{
            // Images open in a preview that starts at position. Each path is wrapped in a
            // LocalMedia with only its path set.
            PictureSelector.create(mView as LearnedApplyActivity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, list.map { LocalMedia().apply { path = it } }.toMutableList())
       }
    }

    /**
     * Each path gets its own UploadManager and upload. With an empty data list nothing is uploaded
     * and uploadComplete is never called.
     */
    fun uploadImage(token: String, data :List<String>){
        // Remote keys are built up front so that keys[index] names data[index]. index advances synchronously
        // as each upload starts, while uploaded counts only successful callbacks.
        val keys  = ArrayList<String>(data.size)
        data.forEach {
         keys.add(getFileName(it))
        }
        var uploaded = 0
        var index =0
        data.forEach {
            val uploadManager = UploadManager()
            uploadManager.put(it, keys[index++], token,
                { key, info, response ->
                    Log.e("aaaa", "key=$key info=$info response=$response")
                    // A failed upload never increments uploaded, so uploadComplete is never called; the
                    // loading is hidden and the failure shown instead.
                    if (info.isOK) {
                        uploaded++
                        // All uploads succeeded: report the joined remote addresses
                        if(uploaded == data.size){
                            // The string follows the order of keys, which is the order of data,
                            // not the order in which the uploads finished. For three files it is
                            // the fixed host plus each key, each followed by a comma, so it ends
                            // with a trailing comma.
                            val imageValue = StringBuilder()
                            keys.forEach {
                                imageValue.append("https://files.example/"+ it + "," )
                            }
                            mView?.uploadComplete(imageValue.toString())
                        }
                    } else {
                        mView?.hideLoading()
                        ToastUtils.showToast("上传失败")
                    }
                }, null)


        }
    }
    /**
     * The key is a random UUID plus the original extension with its dot, so "IMG_01.jpg" becomes
     * "<uuid>.jpg". A file name without a dot gives the bare "<uuid>".
     */
    private fun getFileName(pathName: String): String {
        // File.name drops the directories, so "/sdcard/DCIM/IMG_01.jpg" yields "IMG_01.jpg".
        // lastIndexOf keeps only the last extension, so "a.tar.gz" gives ".gz".
        val fileName = File(pathName).name
        val dot = fileName.lastIndexOf(".")
        val suffix = if (dot < 0) "" else fileName.substring(dot)
        val key =  UUID.randomUUID().toString()+suffix
        Log.e("fileName",key)
        return key
    }

}
