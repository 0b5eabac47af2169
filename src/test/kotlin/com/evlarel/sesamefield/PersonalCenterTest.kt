/*
 * Covers profile editing in PersonalCenterActivity: the nickname, sex, grade and birthday set
 * through picker wheels, and an avatar returned through PictureSelector's listener. After saving,
 * it checks the user stored on the server, the uploaded avatar bytes, the avatar preference, and
 * that a HomeActivity opened earlier now shows the new name. The Media provider answers every
 * query with a one-row cursor whose _data column holds the image path, so the content Uri handed
 * to the listener resolves to a real file. The second test shows that an empty avatar in an edit
 * keeps the previous one.
 */
package com.evlarel.sesamefield

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.evlarel.sesamefield.bean.UserInfoBeans
import com.evlarel.sesamefield.network.RetrofitClient
import com.evlarel.sesamefield.ui.HomeActivity
import com.evlarel.sesamefield.ui.PersonalCenterActivity
import com.evlarel.sesamefield.utils.SPUtils
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import java.io.File

class PersonalCenterTest : AppRun() {
    /** The media store behind the picker's content Uri: the image's file path in its data column. */
    private class Media(val path: String) : ContentProvider() {
        override fun onCreate() = true
        /**
         * The Uri, projection and selection are ignored, and every query returns the same single
         * row.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(path)) }
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun editProfileAndAvatarThenHomeRefreshes() {
        login()
        // Home is opened before the profile page, so the last assertion shows that it refreshes
        // while in the background.
        val home = open<HomeActivity>()
        val me = open<PersonalCenterActivity>()
        val name = me.findViewById<EditText>(R.id.personal_user_name)
        assertEquals(listOf("小明", "男", "三年级", "2015-03-12"), listOf(name.text.toString(), me.textOf(R.id.personal_user_sex),
            me.textOf(R.id.personal_user_gard), me.textOf(R.id.personal_user_day)))

        me.findViewById<View>(R.id.user_info_edit_btn).performClick()
        name.setText("小明明")
        me.findViewById<View>(R.id.personal_user_sex).performClick()
        // Wheel index 1 for sex is stored as sex "1", and wheel index 4 for grade becomes gradeId
        // "5".
        me.pickWheels(R.id.optionspicker, 1)
        me.findViewById<View>(R.id.personal_user_gard).performClick()
        me.pickWheels(R.id.optionspicker, 4)
        me.findViewById<View>(R.id.personal_user_day).performClick()
        // The date wheels take year, month and day, so 2014, 7, 1 is stored as birthday
        // 2014-07-01.
        me.pickWheels(R.id.timepicker, 2014, 7, 1)
        val image = File(me.cacheDir, "face.png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        ShadowContentResolver.registerProviderInternal("media", Media(image.path))
        tapPicker(me.findViewById(R.id.user_icon_edit_btn))
        // Hands the picker result to the listener as if the user had chosen an image, with the
        // content Uri as its path.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = "content://media/external/images/media/7" }))
        // The second tap on the edit button saves the edits.
        me.findViewById<View>(R.id.user_info_edit_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }

        val info = RetrofitClient.getInstance().getUserInfo().blockingFirst().data
        assertEquals(listOf("小明明", "1", "5", "2014-07-01"), listOf(info.nickName, info.sex, info.gradeId, info.birthday))
        // The server keeps the upload under the last path segment of the avatar URL, and its bytes
        // must match the picked file.
        assertArrayEquals(image.readBytes(), server.file(info.avatar.substringAfterLast('/')))
        assertEquals(info.avatar, SPUtils.getInstance().get("avatar", ""))
        assertEquals("小明明", home.textOf(R.id.main_user_name))
    }

    @Test
    fun modifyUserWithoutAvatarKeepsTheOldOne() {
        login()
        val api = RetrofitClient.getInstance()
        api.editUserInfo(UserInfoBeans("https://img.example/a1", "2015-03-12", "3", "小明", "0")).blockingFirst()
        // The second edit sends an empty avatar and grade 2, and the server keeps the earlier
        // avatar URL while updating both the grade id and its name.
        api.editUserInfo(UserInfoBeans("", "2015-03-12", "2", "小明", "0")).blockingFirst()
        val info = api.getUserInfo().blockingFirst().data
        assertEquals(listOf("https://img.example/a1", "2", "二年级"), listOf(info.avatar, info.gradeId, info.gradeName))
    }
}
