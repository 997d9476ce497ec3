/*
 * Static helpers that the app reaches through API. They read the saved session and settings, build
 * request parameter maps, and format prices, sales counts, banner carousels, tab indicators and
 * timestamps. Every session reader goes through SpUtils with MyApplication.appContext, so that
 * context must be set before any call, and each reader passes its own default value. The parameter
 * builders put one AES-encoded value under the key encrypt. The view helpers leave their target
 * alone when it is null.
 */
package net.elvafen.chuwei.net;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.appoa.aframework.utils.AESUtils;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.JsonUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.aframework.utils.SpannableStringUtils;

import com.tmall.ultraviewpager.UltraViewPager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.bean.Banner;

/**
 * 网络请求列表类
 */
@SuppressWarnings("all")
public class APIUtils extends JsonUtils {

    /**
     * 获取用户是否同意协议
     */
    public static boolean isAccept() {
        // The boolean cast unboxes whatever SpUtils returns, so IS_ACCEPT must have been saved as
        // a Boolean; false is the default passed in.
        return (boolean) SpUtils.getData(MyApplication.appContext, "IS_ACCEPT", false);
    }

    /**
     * 获取用户是否登录
     */
    public static boolean isLogin() {
        return (boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
    }

    /**
     * 获取是否显示 我的 上 的 财富
     */
    public static boolean isShowRiches() {
        // This is the only flag reader here whose default is true.
        return (boolean) SpUtils.getData(MyApplication.appContext, "IS_SHOWR_ICHES", true);
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        // The default is the string "0", not an empty string, so code reading this before login
        // gets "0" as the id.
        return (String) SpUtils.getData(MyApplication.appContext, "user_id", "0");
    }

    /**
     * 获取用户商家id
     */
    public static int getUserShopId() {
        // The int cast needs user_shop_id to have been saved as an Integer; 0 is the default
        // passed in.
        return (int) SpUtils.getData(MyApplication.appContext, "user_shop_id", 0);
    }

    /**
     * 获取BIZ_USERID
     */
    public static String getBIZUSERID() {
        return (String) SpUtils.getData(MyApplication.appContext, "BIZ_USERID", "");
    }

    /**
     * 获取USER_ENCRYPT
     */
    public static String getUserENCRYPT() {
        return (String) SpUtils.getData(MyApplication.appContext, "USER_ENCRYPT", "");
    }

    /**
     * 获取用户电话
     */
    public static String getUserPhone() {
        return (String) SpUtils.getData(MyApplication.appContext, "user_phone", "");
    }

    /**
     * 获取用户环信账号
     */
    public static String getUserChatId() {
        return (String) SpUtils.getData(MyApplication.appContext, "user_chat_name", "");
    }

    /**
     * 获取用户环信密码
     */
    public static String getUserChatPwd() {
        return (String) SpUtils.getData(MyApplication.appContext, "user_chat_pwd", "");
    }

    /**
     * 获取用户token
     */
    public static String getUserToken() {
        return (String) SpUtils.getData(MyApplication.appContext, "user_token", "");
    }

    /**
     * 获取用户角色
     */
    public static String getUserRole() {
        return (String) SpUtils.getData(MyApplication.appContext, "USER_ROLE", "");
    }

    /**
     * 方法说明：获取默认加密参数
     */
    public static Map<String, String> getParams() {
        // Encrypts the fixed text chuwei, giving the map for requests that have no payload of
        // their own.
        return getParams("" + "chuwei");
    }

    /**
     * 方法说明：获取加密参数
     */
    public static Map<String, String> getParams(String content) {
        Map<String, String> params = new HashMap<String, String>();
        // The map holds one entry, and the plain content is not put in it; only its
        // AESUtils.encode result goes under encrypt.
        params.put("encrypt", AESUtils.encode(content));
        AtyUtils.i("params", params.toString());
        return params;
    }

    /**
     * 方法说明：获取空参数
     */
    public static Map<String, String> getParams2() {
        // A new empty map on each call, so callers can add plain, unencrypted fields without
        // touching other requests.
        return new HashMap<String, String>();
    }

    /**
     * 给TextView设置商品价格
     *
     * @param tvPrice TextView
     * @param price   商品价格
     */
    public static void setGoodsPrice(TextView tvPrice, String price) {
        if (tvPrice != null) {
            try {
                String formatted = AtyUtils.get2Point(price);
                // Splits at the first dot: the part before it shows after ¥ at normal size, and
                // the dot with its decimals at 0.8 size, so a formatted 12.50 shows ¥12 large and
                // .50 small.
                tvPrice.setText(SpannableStringUtils.getBuilder("¥" + formatted.substring(0, formatted.indexOf(".")))
                        .append(formatted.substring(formatted.indexOf("."))).setProportion(0.8f).create());
            } catch (Exception e) {
                // If any step throws, for example a formatted value with no dot making
                // substring(0, -1) fail, the raw price is shown after ¥ instead.
                tvPrice.setText("¥" + price);
            }
        }
    }

    /**
     * 给TextView设置商品人气
     *
     * @param tvCount TextView
     * @param count   商品人气
     */
    public static void setGoodsCount(TextView tvCount, String count) {
        if (tvCount != null) {
            try {
                long countNum = Long.parseLong(count);
                // Counts up to 10000 inclusive are shown as they are; larger ones are divided by
                // 10000 and shown in units of 万, so 25000 becomes get2Point(2.5) followed by 万人收货.
                if (countNum <= 10000) {
                    tvCount.setText(String.valueOf(countNum) + "人收货");
                } else {
                    tvCount.setText(AtyUtils.get2Point(countNum * 1.0 / 10000) + "万人收货");
                }
            } catch (Exception e) {
                // A null or non-numeric count makes parseLong throw NumberFormatException, and the
                // raw text is shown instead.
                tvCount.setText(count + "人收货");
            }
        }
    }

    /**
     * 轮播图设置
     *
     * @param context
     * @param upBanner          轮播图容器
     * @param banners           图片数据
     * @param indicatorBottomDp 小圆点底部边间距
     */
    public static void setBanner(final Context context, UltraViewPager upBanner, final List<Banner> banners, float indicatorBottomDp) {
        if (context != null && upBanner != null) {
            // With a null context or view, or a null or empty list, nothing is set, so any earlier
            // adapter stays in place.
            if (banners != null && banners.size() > 0) {
                final List<String> imageUrls = new ArrayList<String>();
                for (int i = 0; i < banners.size(); i++) {
                    imageUrls.add(API.IMAGE_URL + banners.get(i).imgurl);
                }
                upBanner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
                upBanner.setAdapter(new PagerAdapter() {

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // Pages are matched by identity because instantiateItem returns the
                        // inflated layout itself.
                        return view == object;
                    }

                    @Override
                    public int getCount() {
                        // Reads the banners list live; per PagerAdapter rules, a change in its
                        // size must be followed by notifyDataSetChanged.
                        return banners.size();
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // The cast matches instantiateItem, whose returned page is a LinearLayout.
                        LinearLayout ll_banner = (LinearLayout) object;
                        container.removeView(ll_banner);
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // The item_banner root must be a LinearLayout for this cast; it is
                        // inflated with no parent and added to the container by hand below.
                        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, null);
                        ImageView iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
                        Banner bean = banners.get(position);
                        // Each image URL is IMAGE_URL followed by the banner's imgurl path.
                        MyApplication.imageLoader.loadImage(API.IMAGE_URL + bean.imgurl, iv_banner);
                        iv_banner.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                        container.addView(view);
                        return view;
                    }
                });
                // The indicator must exist before getIndicator is configured, and build comes
                // after all settings so they take effect.
                upBanner.initIndicator();
                // Colours are ARGB: the current dot is opaque white and the others are black at
                // low alpha; the spacing between dots is 5 dp converted to pixels.
                upBanner.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL).setFocusColor(0xffffffff).setNormalColor(0x30000000)
                        .setIndicatorPadding(AtyUtils.dip2px(context, 5));
                upBanner.getIndicator().setMargin(0, 0, 0, AtyUtils.dip2px(context, indicatorBottomDp)).setRadius(8);
                upBanner.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                upBanner.getIndicator().build();
                upBanner.setInfiniteLoop(true);
                // Pages loop without end and advance every 5000 ms.
                upBanner.setAutoScroll(5000);
            }
        }
    }

    /**
     * TabLayout 设置指示器宽度
     *
     * @param leftDip  左边缘
     * @param rightDip 右边缘
     */
    public static void setTabLayoutIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        if (tabLayout == null) {
            return;
        }
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip;
        try {
            // getDeclaredField looks only at the exact runtime class, so for a TabLayout subclass
            // this throws NoSuchFieldException and the method returns with the tabs unchanged.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        // The field is private, so access must be opened before reading; the strip is the
        // LinearLayout holding one child view per tab.
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return;
        }

        // dp become pixels through the system display metrics, truncated to int: at density 2.0,
        // leftDip 10 gives 20 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Each tab loses its padding and gets width 0 with weight 1, so all tabs share the
            // strip width equally; the left and right margins then inset each tab inside its
            // share.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            // Asks each tab to redraw with its new layout.
            child.invalidate();
        }
    }

    /**
     * 方法说明：时间戳转换成字符窜
     */
    public static String formatTime(long time) {
        // time is in milliseconds since the epoch and is shown in the device's default time zone,
        // so 0 gives 1970-01-01 00:00:00 only where that zone is UTC.
        Date date = new Date(time);
        // A new SimpleDateFormat on each call, because that class is not thread-safe and a shared
        // instance could be hit from several threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }
}
