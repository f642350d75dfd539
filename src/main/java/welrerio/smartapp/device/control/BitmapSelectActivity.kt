/*
 * Lets the user pick a square picture from a grid and returns the choice to the caller as an "md5"
 * extra. The grid holds an add tile, the user's saved images and four built-in images. New images
 * come from the gallery or the camera and pass through a 1:1 UCrop step into cacheDir/scene.png.
 * Each crop is saved under a name taken from the digest of the cropped file and recorded as a
 * SceneItem row. The grid is rebuilt from a LiveData query on that DAO, so inserts and long-press
 * deletes appear without a manual refresh.
 */
package welrerio.smartapp.device.control

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.yalantis.ucrop.UCrop
import app.base.BaseActivity
import common.app.base.YesNoDialog
import common.app.base.widget.dialog.BottomListItem
import common.app.base.widget.dialog.msg
import app.persistence.dao.SceneItem
import common.app.feature.symphony.viewmodel.BitmapSelectViewModel
import common.app.util.provideDeviceDataLayer
import common.app.util.toast
import common.media.image.io.file.BitmapFileUtils
import common.security.crypto.AES256Encryption
import app.core.ViewIds
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.security.MessageDigest
import welrerio.smartapp.R
import welrerio.smartapp.WelrerioApp
import welrerio.smartapp.base.ui.BottomListDialog

class BitmapSelectActivity : BaseActivity() {
    /**
     * Read from the "width" extra in onCreate; this class only tests it against zero.
     */
    private var targetWidth = 0
    private lateinit var viewModel: BitmapSelectViewModel
    private lateinit var adapter: MyAdapter
    /**
     * Set once an image is added or deleted; when an item is picked it chooses between result code
     * 33333 and 22222.
     */
    private var sceneChanged = false

    /**
     * The chosen Uri comes back to onActivityResult under PICK_FROM_FILE and goes straight to
     * cropping.
     */
    private fun startPickImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        this.startActivityForResult(intent, PICK_FROM_FILE)
    }

    /**
     * Camera and gallery results both go to cropImage, and the UCrop result is then decoded,
     * named, saved and recorded. Non-OK results are ignored, except a UCrop error, which shows a
     * toast.
     */
    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        val bmp: Bitmap?
        if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            // cameraImgFile was set in openCamera just before the camera was launched, so it is
            // the Uri the camera wrote to.
            cropImage(cameraImgFile) // 剪裁相机拍摄图片
        } else if (requestCode == PICK_FROM_FILE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val uri = data.data ?: return
            cropImage(uri)
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // trimPhotoFile was set by cropImage, and UCrop writes its output there.
            val cropFile = trimPhotoFile

            val imgUri = Uri.fromFile(cropFile)
            bmp = try {
                // An unreadable file gives a null bitmap, and a null bitmap skips everything
                // below, so nothing is saved or inserted.
                contentResolver.openInputStream(imgUri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                null
            }

            bmp?.let { bitmap ->
                val path: String? = if (cropFile.isFile) {
                    // Streams the cropped file through an MD5 digest in 1024-byte chunks, so
                    // identical crops get the same name.
                    try {
                        //创建具有指定算法名称的信息摘要对象
                        val digest = MessageDigest.getInstance("MD5")
                        val b = ByteArray(1024)
                        //创建文件输入流对象
                        val `in` = FileInputStream(cropFile)
                        var len =
                            0 //一次读取数据的字节个数
                        //循环读取文件输内容
                        while (`in`.read(b, 0, 1024).also {
                                len = it
                            } != -1) {
                            //将读取到的内容更新到信息摘要对象
                            digest.update(b, 0, len)
                        }
                        //关闭流
                        `in`.close()
                        // The 16-byte digest is turned into a string by
                        // AES256Encryption.bytesToHex; any exception while reading leaves path
                        // null.
                        AES256Encryption.bytesToHex(digest.digest())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } else null
                path!!
                // Keeps only the last 10 characters as the file name; for a 32-character string
                // that is substring(22). The same value is stored as md5 in the row, and getView
                // uses it to load the bitmap.
                val fileName = path.substring(path.length - 10)
                // Written under the app's external Pictures directory, which is the same directory
                // getView reads from.
                BitmapFileUtils.saveBitmap(
                    fileName,
                    bitmap,
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                )

                // Rows tagged NEW_SCENE_ID are what the LiveData query in onCreate returns, so
                // this insert makes the new image appear in the grid.
                val item = SceneItem(
                    userUniId = NEW_SCENE_ID,
                    md5 = fileName,
                    suffix = "png"
                )

                viewModel.deviceLayer.symphonyDao.insert(item)
                // Removes the camera's original file, if openCamera ever set one, and the crop
                // output, leaving only the saved copy.
                deleteTempPic()
                trimPhotoFile.delete()
                sceneChanged = true
                // Because RESULT_OK is set here, leaving with back after adding an image still
                // reports OK.
                setResult(Activity.RESULT_OK)
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            R.string.toast_system_failde.toast()
        }
    }

    /**
     * Filled by openCamera before the camera starts and read only on a PICK_FROM_CAMERA result.
     */
    private lateinit var cameraImgFile: Uri
    private lateinit var tempFile: File
    private lateinit var trimPhotoFile: File

    /**
     * The isInitialized check is needed because tempFile is set only on the camera path; a gallery
     * image leaves it uninitialized.
     */
    private fun deleteTempPic() {
        if (this::tempFile.isInitialized) {
            tempFile.delete()
        }
    }

    /**
     * On API 23+ without the camera permission, it asks first and returns;
     * onRequestPermissionsResult calls it again once the permission is granted.
     */
    private fun openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //没有动态授权权限 先进行权限申请
                this.requestPermissions(
                    arrayOf(Manifest.permission.CAMERA),
                    REQUEST_CODE_ASK_PERMISSION
                )
                return
            }
        }

        /* 使用标准意图 */

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        /* 步骤一：创建存储照片的文件 */
        tempFile = File(Environment.getExternalStorageDirectory(), System.currentTimeMillis().toString() + ".png")
        // Below API 24 a file Uri is handed to the camera directly. From API 24 on, file Uris
        // cannot be shared with other apps, so a MediaStore row with the file path as DATA is
        // inserted and its content Uri is used instead.
        val imgUri: Uri?
        //根据版本号区别处理
        imgUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //低于android7.0时执行的代码
            Uri.fromFile(tempFile)
        } else {
            //高于android7.0时执行的代码
            val contentValues =
                ContentValues(1)
            contentValues.put(
                MediaStore.Images.Media.DATA,
                tempFile.absolutePath
            )
            //制作出uri
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
        }
        // insert can return null; in that case the camera is not started and a failure toast is
        // shown.
        if (imgUri != null) {
            cameraImgFile = imgUri
            /* 步骤二：告诉目标Activity结果放入该URI */
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
            /* 步骤三：启动摄像头 */
            startActivityForResult(intent, PICK_FROM_CAMERA)
        } else R.string.operate_failed.toast()
    }

    /**
     * Every crop targets the same fixed file, so each crop overwrites the previous one. The crop
     * is 1:1 at compression quality 100, and the result arrives under UCrop.REQUEST_CROP.
     */
    private fun cropImage(sourceUri: Uri) {
        trimPhotoFile = File(cacheDir, "scene.png")
        val destinationUri = Uri.fromFile(trimPhotoFile)
        //构建设置裁剪时的参数
        val options = Bundle()
        //设置压缩质量
        options.putInt(
            UCrop.Options.EXTRA_COMPRESSION_QUALITY,
            100
        )
        val intent = UCrop.of(sourceUri, destinationUri).withAspectRatio(1f, 1f).withOptions(options).getIntent(this)
        startActivityForResult(intent, UCrop.REQUEST_CROP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bitmap_select)
        viewModel =
            createViewModel(
                BitmapSelectViewModel::class.java,
                BitmapSelectViewModel.Factory(provideDeviceDataLayer()),
                true
            )
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // A missing or zero "width" extra finishes the screen before the adapter or the observer
        // is set up.
        targetWidth = intent.getIntExtra("width", 0)
        if (targetWidth == 0) {
            finish()
            return
        }
        adapter = MyAdapter()
        gv.adapter = adapter
        // Tapping the add tile opens the chooser; any other tile returns its md5 extra and closes
        // the screen.
        gv.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.list[position]
            when {
                item.userUniId == NEW_SCENE_ID_ADD -> { // 添加
                    showImageChooser()
                }
                else -> {
                    val result = Intent().apply {
                        item.let {
                            // 预设的场景id
                            when (it.userUniId) {
                                "012abcdef1" -> {
                                    putExtra("md5", "012abcdef1")
                                }
                                "012abcdef2" -> {
                                    putExtra("md5", "012abcdef2")
                                }
                                "012abcdef3" -> {
                                    putExtra("md5", "012abcdef3")
                                }
                                "012abcdef4" -> {
                                    putExtra("md5", "012abcdef4")
                                }
                                else -> {
                                    putExtra("md5", it.md5)
                                }
                            }
                        }
                    }
                    // Returns 33333 if an image was added or deleted during this visit, otherwise
                    // 22222. This replaces any RESULT_OK set earlier.
                    setResult(if (sceneChanged) 33333 else 22222, result)
                    finish()
                }
            }
        }
        // Only rows tagged NEW_SCENE_ID can be deleted; the long press is consumed, by returning
        // true, only for those rows.
        gv.setOnItemLongClickListener { _, _, position, _ ->
            val item = adapter.list[position]
            if (item.userUniId == NEW_SCENE_ID) {
                viewModel.deviceLayer.symphonyDao.delete(item)
                sceneChanged = true
                setResult(Activity.RESULT_OK)
                true
            } else false
        }
        // Each emission rebuilds the whole list in a fixed order: the add tile, the stored user
        // images, then the four built-in tiles. Position 0 is therefore the add tile after every
        // rebuild.
        viewModel.deviceLayer.symphonyDao.queryItemById(NEW_SCENE_ID).observe(this, Observer {
            adapter.list.clear()
            adapter.list.add(
                SceneItem(
                    userUniId = NEW_SCENE_ID_ADD,
                    nickname = getString(R.string.sgrouping)
                )
            )
            adapter.list.addAll(it)
            adapter.list.add(
                SceneItem(
                    userUniId = "012abcdef1",
                    nickname = getString(R.string.common_color),
                    md5 = "012abcdef1"
                )
            )
            adapter.list.add(
                SceneItem(
                    userUniId = "012abcdef2",
                    nickname = getString(R.string.common_color),
                    md5 = "012abcdef2"
                )
            )
            adapter.list.add(
                SceneItem(
                    userUniId = "012abcdef3",
                    nickname = getString(R.string.common_color),
                    md5 = "012abcdef3"
                )
            )
            adapter.list.add(
                SceneItem(
                    userUniId = "012abcdef4",
                    nickname = getString(R.string.common_color),
                    md5 = "012abcdef4"
                )
            )
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * onActivityResult routes by these codes, so they must stay distinct from each other and from
     * UCrop.REQUEST_CROP. NEW_SCENE_ID tags stored user rows, while NEW_SCENE_ID_ADD marks the add
     * tile, which is never inserted.
     */
    companion object {
        private const val PICK_FROM_CAMERA = 11
        private const val PICK_FROM_FILE = 12
        private const val REQUEST_CODE_ASK_PERMISSION = 111
        private const val REQUEST_CODE_ASK_PERMISSION_IMAGE = 1
        private const val NEW_SCENE_ID = "NEW_SYMPHONY_SCENES_ID"
        private const val NEW_SCENE_ID_ADD = "NEW_SYMPHONY_SCENES_ID_ADD"

        /**
         * Static entry points that forward to the private methods and the adapter of the given
         * instance.
         */
        @JvmStatic
        fun startPickImage(activity: BitmapSelectActivity) = activity.startPickImage()

        @JvmStatic
        fun openCamera(activity: BitmapSelectActivity) = activity.openCamera()

        @JvmStatic
        fun getAdapter(activity: BitmapSelectActivity): MyAdapter = activity.adapter
    }

    /**
     * Code 111 is the camera request and retries openCamera; code 1 is the storage request and
     * retries showImageChooser. When the permission is denied and the system will no longer show a
     * rationale, as after "don't ask again", a dialog offers to open the app settings.
     */
    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    val title = getString(R.string.permission_apply)
                    val message = getString(R.string.apply_permission_camera)
                    this.showYesNoDialog(
                        title,
                        message,
                        null,
                        null,
                        SettingsRedirectCallback(0, this)
                    )
                }
            }
        } else if (requestCode == REQUEST_CODE_ASK_PERMISSION_IMAGE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageChooser()
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    val title = getString(R.string.permission_apply)
                    val message = getString(R.string.apply_permission_store)
                    this.showYesNoDialog(
                        title,
                        message,
                        null,
                        null,
                        SettingsRedirectCallback(1, this)
                    )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Asks for the storage permission first on API 23+. Once it is held, a bottom list opens whose
     * Message.what values 0, 1 and 2 map to gallery, camera and cancel. Cancel (2) matches no
     * branch below, so it only dismisses.
     */
    private fun showImageChooser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //没有动态授权权限 先进行权限申请
                this.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_ASK_PERMISSION_IMAGE
                )
                return
            }
        }
        val dialog = BottomListDialog
            .newInstance(
                listOf<BottomListItem>(
                    BottomListItem(
                        R.drawable.arrow_right,
                        getString(R.string.scene_choose_photo),
                        Message.obtain().apply { what = 0 }
                    ),
                    BottomListItem(
                        R.drawable.arrow_right,
                        getString(R.string.scene_take_photo),
                        Message.obtain().apply { what = 1 }
                    ),
                    BottomListItem(
                        R.drawable.ic_cancel_24,
                        getString(android.R.string.cancel),
                        Message.obtain().apply { what = 2 }
                    )
                )
            )
        dialog.onItemClickListener = {
            when (it.msg.what) {
                0 -> {
                    startPickImage()
                }
                1 -> {
                    openCamera()
                }
            }
        }
        dialog.show(supportFragmentManager)
    }

    /**
     * Kinds 0 and 1 both open this app's details page in system settings when confirmed. activity
     * is typed Any and is cast to BitmapSelectActivity only when used.
     */
    class SettingsRedirectCallback(private val kind: Int, private val activity: Any) :
        YesNoDialog.OnResultListener {
        override fun onResult(confirmed: Boolean) {
            when (kind) {
                0 -> {
                    if (confirmed) {
                        val packageURI =
                            Uri.parse("package:" + WelrerioApp.instance.packageName)
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        (activity as BitmapSelectActivity).startActivity(intent)
                    }
                }
                1 -> {
                    if (confirmed) {
                        val packageURI =
                            Uri.parse("package:" + WelrerioApp.instance.packageName)
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                        (activity as BitmapSelectActivity).startActivity(intent)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Backs the grid with list, which the observer in onCreate clears and refills. items returns
     * that same list, not a copy.
     */
    inner class MyAdapter internal constructor() : BaseAdapter() {
        internal var list = ArrayList<SceneItem>()
        internal val items: ArrayList<SceneItem>
            get() = list
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(i: Int): Any {
            return list[i]
        }

        /**
         * Positions double as ids, so an id changes whenever the list is rebuilt.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(
            position: Int,
            view: View?,
            group: ViewGroup?
        ): View {
            // Recycled views keep their ViewHolder in the tag, so findViewById runs only when a
            // row is inflated.
            var v = view
            val holder: ViewHolder
            if (v == null) {
                v = LayoutInflater.from(this@BitmapSelectActivity).inflate(R.layout.list_item_grid, null)
                holder = ViewHolder(v)
                v.tag = holder
            } else {
                holder = v.tag as ViewHolder
            }
            val item = list[position]
            val imgView = holder.iv
            run {
                when {
                    // The add tile and the four built-in ids use bundled drawables; every other
                    // row is a user image loaded from disk.
                    item.userUniId == NEW_SCENE_ID_ADD -> {
                        imgView.setImageResource(R.drawable.add_scene)
                    }
                    else -> {
                        when (item.userUniId) {
                            "012abcdef1" -> {
                                imgView.setImageResource(R.drawable.symphony_bitmap1)
                            }
                            "012abcdef2" -> {
                                imgView.setImageResource(R.drawable.symphony_bitmap2)
                            }
                            "012abcdef3" -> {
                                imgView.setImageResource(R.drawable.symphony_bitmap3)
                            }
                            "012abcdef4" -> {
                                imgView.setImageResource(R.drawable.symphony_bitmap4)
                            }
                            else -> {
                                // User images are read from the Pictures directory by their md5
                                // file name each time the row is bound.
                                imgView.setImageBitmap(BitmapFileUtils.loadBitmap(
                                    item.md5,
                                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                                ))
                            }
                        }
                    }
                }
            }

            return v!!
        }

        inner class ViewHolder(v: View) {
            val iv: ImageView = v.findViewById(R.id.iv)

        }
    }
}

/**
 * Both properties look the view up with findViewById on every access rather than caching it.
 */
private val BitmapSelectActivity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById(ViewIds.toolbar)
private val BitmapSelectActivity.gv: android.widget.GridView
    get() = findViewById(ViewIds.gv)
