/*
 * Wraps Universal Image Loader so screens can show or fetch images with a shared placeholder
 * drawable. init must be called once before any other method, since ImageLoader throws
 * IllegalStateException when used unconfigured. Network paths are first filtered by isImageFile,
 * and anything not ending in .jpg or .png is swapped for the placeholder; local paths skip that
 * check. Display calls load asynchronously into an ImageView, while the Bitmap-returning calls
 * block the calling thread.
 */
package apps.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.selnorex.pedometer.l42b.allwatchV.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 通用的图片加载的类，支持各种加载的方法
 *
 * <p>适用于：</p>
 * 1、加载图片是否主动监听完成的事件
 * 2、加载图片时候，支持设置默认图片
 */

public class UniversalImageLoaderHelper{

    private static final String TAG = UniversalImageLoaderHelper.class.getSimpleName();

    public static void init(Context context){
        ImageLoaderConfiguration config = initImageLoaderConfiguration(context);
        // Builds the configuration below and hands it to the library's single ImageLoader; calling
        // again after a successful init does not reconfigure it.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 显示网络的图片，并且支持设置默认的图片
     * @param imageUri：接受网络地址（http）;
     * @param imageView：班定的图像显示空间
     */
    public static void displayNetworkImage(String imageUri, ImageView imageView){
        if (imageView == null){
            return;
        }

        String imageUrl = imageUri;
        if (!isImageFile(imageUri)){
            // Anything without a .jpg or .png ending, including null, .jpeg, or a URL with a query
            // string, is shown as the placeholder instead of being fetched.
            imageUrl = "drawable://" + R.drawable.ic_default_pic;
        }
        Log.d(TAG, "imageUri: " + imageUrl);
        DisplayImageOptions options = initDisplayImageOptions();
        // Passing false tells the wrapper not to use the view's measured size, so the target size
        // comes from its layout parameters.
        ImageAware imageAware = new ImageViewAware(imageView, false);
        ImageLoader.getInstance().displayImage(imageUrl, imageAware, options);
    }

    /**
     * 显示本地图片，保证磁盘中有这张图片的存在
     * 这里之所以可以设置默认图片，完全是对主界面不存在图片的情况
     *
     * @param imageUri：接受本地地址（file://）;
     * @param imageView：需要绑定的图像显示控件
     */

    public static void displayLocalImage(String imageUri, ImageView imageView){
        if (imageView == null){
            return;
        }

        // Only a null or empty URI is replaced, and no extension check is done. The config's
        // default options apply here, so no placeholder shows while loading or on failure.
        String imageUrl = TextUtils.isEmpty(imageUri) ? "drawable://" +
                R.drawable.ic_default_pic : imageUri;
        Log.d(TAG, "imageUri: " + imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**
     * 显示本地图片，保证磁盘中有这张图片的存在
     * @param imageUri：接受本地地址（file://）;
     * @param imageView：需要绑定的图像显示控件
     */

    public static void displayLocalImageWithNoDefault(String imageUri, ImageView imageView){
        if (imageView == null){
            return;
        }

        String imageUrl = imageUri;
        // The URI is passed unchanged, and an empty one is left to the library's default options.
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
    }

    /**
     * 获取网络图片的bitmap
     *
     * @param imageUri：接受网络地址（http）;
     */
    public static Bitmap loadImage(String imageUri, Context context){
        String imageUrl = imageUri;

        Bitmap bitmap;
        // Non-image URIs decode the placeholder resource directly. Otherwise loadImageSync blocks
        // the calling thread until the image is ready and returns null if loading fails.
        if (!isImageFile(imageUri)){
            bitmap = BitmapFactory.decodeResource(context.getApplicationContext().getResources(),
                    R.drawable.ic_default_pic);
        }else{
            DisplayImageOptions options = initDisplayImageOptions();
            bitmap = ImageLoader.getInstance().loadImageSync(imageUrl, options);
        }

        return bitmap;
    }

    /**
     * 获取图片的Bitmap
     *
     * @param imageUri：接受任何正确格式的地址（http、file、local、drawable，asset，content）;
     */
    public static Bitmap loadImageWithNoDefault(String imageUri){
        DisplayImageOptions options = initDisplayImageOptions();

        // There is no filtering or fallback here: the result is null when loading fails, so
        // callers must check it.
        return ImageLoader.getInstance().loadImageSync(imageUri, options);
    }

    /**
     * 获取网络图片的bitmap
     *
     * @param iconUrl：接受网络地址（http）;
     * @param loaderListener：监听图片加载的过程
     */
    public static void loadImage(String iconUrl,
                                 final ImageLoaderListener loaderListener){

        // A rejected URL returns silently, and the listener is never called.
        if (!isImageFile(iconUrl)){
            return;
        }

        DisplayImageOptions options = initDisplayImageOptions();

        ImageLoader.getInstance().loadImage(iconUrl, options,
                new ImageLoadingListener(){
                    @Override
                    public void onLoadingStarted(String imageUri, View view){

                    }

                    @Override
                    public void onLoadingFailed(String imageUri,
                                                View view, FailReason failReason){

                    }

                    @Override
                    public void onLoadingComplete(String imageUri,
                                                  View view, Bitmap loadedImage){
                        // Only completion is forwarded, and the bitmap itself is dropped; failure
                        // and cancellation reach no one, so a caller waiting on the listener gets
                        // no signal for those.
                        loaderListener.onLoadingComplete();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view){

                    }
                });
    }

    //创建默认的ImageLoader的配置参数，当然这个可以自定义配置
    private static ImageLoaderConfiguration initImageLoaderConfiguration(Context context){
        //得到默认的缓存路径
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // The second memoryCache call replaces the first, leaving an LRU cache of 10485760 bytes
        // (10 × 1024 × 1024). Three loader threads run at reduced priority and take tasks first
        // in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // 即保存的每个缓存文件的最大长宽
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)//线程池大小
                .threadPriority(Thread.NORM_PRIORITY - 2)//降低线程的优先级，保证主UI流程
                .tasksProcessingOrder(QueueProcessingType.FIFO)//设置图片下载和显示的工作队列排序
                .denyCacheImageMultipleSizesInMemory()//不缓存多尺寸
                .memoryCache(new WeakMemoryCache())//useless code
                .memoryCache(new LruMemoryCache(10485760))//缓存位10m
                .memoryCacheSize(10485760)//缓存大小10mb
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))//设置缓存目录
                .diskCacheSize(50 * 1024 * 1024)//设置硬盘缓存最多50m
                .diskCacheFileCount(100)//最多文件是100
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//硬盘中的文件名的命名机制
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs() // Remove for release app
                .build();
        return config;
    }

    //创建定制的显示图片的参数
    private static DisplayImageOptions initDisplayImageOptions(){
        //可以设置四种持有图片的默认显示图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_pic)//默认显示的位图
                .showImageForEmptyUri(R.drawable.ic_default_pic)//空Uri显示的图像
                .showImageOnFail(R.drawable.ic_default_pic)      //加载失败显示的图像
                .resetViewBeforeLoading(false)  //设置当前加载图片的时候，下载的图片加载
                // 到ImageView的这段时间要不要清除原始

                .delayBeforeLoading(0)//图片延迟多长时间进行加载
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SDCARD中
                .considerExifParams(false) // 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)//设置缩放的类型
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 480×800 bitmap takes 768000
        // bytes instead of 1536000; EXACTLY scales the decode to the target size.
        return options;
    }

    /**
     * 判断指定的网络的路径是否为图片
     * @param uri：网络的请求地址
     * @return 返回true表示的是图片，否则不是图片
     */
    public static boolean isImageFile(String uri){
        if (TextUtils.isEmpty(uri)){
            return false;
        }
        // Lower-casing makes the check case-insensitive, so "a.JPG" passes, while "a.jpeg",
        // "a.webp" and "a.png?v=2" do not.
        String imalowcase = uri.toLowerCase();
        if (imalowcase.endsWith(".jpg") || imalowcase.endsWith(".png")){
            return true;
        }
        return false;
    }

    /**
     * Receives only the completion event, with no bitmap or URI.
     */
    public interface ImageLoaderListener{
        public void onLoadingComplete();
    }

}
