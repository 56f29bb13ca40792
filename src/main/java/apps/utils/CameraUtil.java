/*
 * Captures a photo through the system camera app and processes the result. cameraMethod plans a
 * time-stamped file via getImgPath and sends ACTION_IMAGE_CAPTURE with that file as output. After
 * the result, showPic reads the same file and shows a downscaled, EXIF-rotated copy. It also
 * inserts the picture into the media store and returns it as Base64 PNG text. The path is passed
 * only through the static strImgPath, so showPic must follow cameraMethod in the same process, and
 * clearCacheImage empties the photo folder.
 */
package apps.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.selnorex.pedometer.application.GlobalApp;

import com.example.administrator.kib_3plus.Utils.Logger;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.R;

public class CameraUtil {
    /**
     * Full path of the last planned photo; written by getImgPath and read by showPic.
     */
    public static String strImgPath="";
    /**
     * Folder part of strImgPath, set on each getImgPath call.
     */
    public static String imgPath="";
    //声明首先定义一个File用于存放图片
    private static File out;

    /**
     * When storage is not mounted, only a toast is shown and no intent starts. The returned name
     * is that of strImgPath's file; without storage it is formatted from the current time.
     */
    public static String  cameraMethod(Activity activity, int requesCode)
    {
        String imageName="";
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
        String state = Environment.getExternalStorageState(); //拿到sdcard是否可用的状态码
        if (state.equals(Environment.MEDIA_MOUNTED))   {     //如果可用
            strImgPath = getImgPath();
            Uri u;
            File file = new File(strImgPath);
            /**
             * Android 7.0 and later: the output Uri comes from the app's FileProvider (MediaStore
             * refuses a row that sets _data, and a file Uri may not leave the app)
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.d("","相册系统版本为7.0版本");
                // The authority must match a FileProvider declared for this package; the write
                // grant lets the camera app write into the Uri.
                u = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                u = Uri.fromFile(file);
            }
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
            activity.startActivityForResult(imageCaptureIntent,requesCode);
            // The logged name is formatted again here and may differ from strImgPath's if the
            // clock second changed.
            Logger.i("","imageName---"+getImageName());
        }
        else {
            Toast.makeText(activity, "没有储存卡", Toast.LENGTH_SHORT).show();
        }
        // With storage mounted this is the planned file's name; without it, a fresh
        // yyyyMMddHHmmss.jpg name with no file behind it.
        imageName=state.equals(Environment.MEDIA_MOUNTED) ? new File(strImgPath).getName() : getImageName();
        return  imageName;

    }
    /**
     * Creates the folder if needed and sets imgPath and strImgPath; the image file itself is not
     * created here.
     */
    public static String getImgPath(){
        imgPath=getImagePath();
        Logger.i("","图片存放的路径-----"+strImgPath);
        String  imageName=getImageName();
        Logger.i("","图片全名路径---"+imageName);
        try {
            out = new File(imgPath);
            if(!out.exists()){
                out.mkdirs();//创建文件路径
            }
            out = new File(imgPath, imageName);//向存放路径添加图片
        } catch (Exception e) {
            e.printStackTrace();
        }

        strImgPath=imgPath+imageName;
        return  strImgPath;
    }

    /**
     * 获取图片存放的路径
     */
    public static String getImagePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath()+ "//"+ GlobalApp.globalApp.getString(R.string.app_name)+"/approvalPic/";
    }

    /**
     * 获取图片的名称
     */
    public static String getImageName(){
        String imageName;
        // One-second resolution, so two captures in the same second get the same name and the
        // later overwrites the earlier.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        imageName=dateFormat.format(new Date())+".jpg";
        return  imageName;
    }

    /**
     * 要在自己的活动的onActivityResult下调用，完成后面的操作
     * @param activity
     * @param intent
     * @param imageView
     * @return the compressed image as Base64 text
     */
    public static String  showPic(Activity activity, Intent intent, ImageView imageView)
    {
        String   imageStr= new String();
        File file = new File(strImgPath);
        try {
            Uri uri = Uri.fromFile(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image bounds; no pixels are decoded.
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactoryInstrumentation.decodeStream(in, null, options);
            in.close();
            // Each side is decoded at a quarter, so a 4000x3000 photo becomes 1000x750 in memory.
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bmpImage = BitmapFactoryInstrumentation.decodeStream(in, null, options);
            in.close();
            // Inserts the downscaled bitmap as a new media entry; the scan broadcast then
            // registers the full-size original file.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),bmpImage,null,null);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The rotation is applied only to the bitmap shown; the Base64 text below is built
            // from the unrotated bmpImage.
            int degree = CameraUtil.getBitmapDegree(strImgPath);
            Matrix matrix = new Matrix();
            /**
             * 设置图片旋转角度(旋转的角度可以自行设置)
             */
            matrix.postRotate(degree);
            /*
             * 获取原始图片的高宽
             */
            int width = bmpImage.getWidth();
            int height = bmpImage.getHeight();
            Bitmap returnBm = Bitmap.createBitmap(bmpImage, 0, 0, width, height, matrix, true);
            /**将修复了的图片显示在imageView上*/
            imageView.setImageBitmap(returnBm);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect; NO_WRAP yields one line of
            // Base64. If any step throws, the method returns the empty string.
            bmpImage.compress( Bitmap.CompressFormat.PNG, 100, baos);
            byte []imageByte=baos.toByteArray();
            imageStr=Base64.encodeToString(imageByte, Base64.NO_WRAP);
            Logger.i("iamgeStr",imageStr);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return   imageStr;
    }

    /**
     * 删除所有图片缓存
     */
    public static void clearCacheImage(){
        // Deletes only plain files directly inside the photo folder; subfolders and the folder
        // remain. listFiles is null when the folder is missing, and then nothing happens.
        File filecache=new File(getImagePath());
        Logger.i("","filecache---"+filecache.getPath());
        if (filecache !=null && filecache.listFiles() != null){
            for (File file:filecache.listFiles()) {
                if (file.isFile()){
                    file.delete();
                    Logger.i("","删除所有文件");
                }
            }
        }
    }
    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees; normal, mirrored or unknown values and an
     * IOException all give 0.
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf","orientation"+orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
