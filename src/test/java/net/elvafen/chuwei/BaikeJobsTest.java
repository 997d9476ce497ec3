/*
 * Drives the user home's encyclopedia tab, and the screens it opens, against the backend
 * replacement, and checks lists by the article titles they render. Each test builds MainActivity,
 * switches to the tab and finds its fragment view, then polls with Loopers.idleUntil until the
 * expected titles appear in order, because loading is asynchronous. Clicks only record the intents
 * they start; each test reads the recorded intent from the shadow activity and builds that screen
 * itself. The server is started before each test, and the later tests log in a fresh user through
 * Session to reach the favourite.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui.second.SecondFragment;
import net.elvafen.chuwei.ui.second.activity.BaikeDetailsActivity;
import net.elvafen.chuwei.ui.second.activity.SearchBaikeResultActivity;
import net.elvafen.chuwei.server.BackendServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J25-J27: the encyclopedia tab with its class tabs and pages, its search, and an article with its favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class BaikeJobsTest {

    /** The 百科 tab of the user home. */
    private static View baikeTab() {
        // The tab button is clicked by id name; the fragment is then found by type among the
        // support fragments, and the test fails if none is attached.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, "btn_main_tab2");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 百科 tab");
    }

    /** Article titles the list shows, in order. */
    private static List<String> titles(View root) {
        // Walks depth-first in child order, so titles come out in layout order; only views whose
        // id matches baike_tv_title count, and the id is resolved again at each node.
        List<String> out = new ArrayList<>();
        if (root.getId() == id(root, "baike_tv_title")) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static int id(View root, String name) {
        // Resolves an id by name at run time, so the tests need no R constants; getIdentifier
        // gives 0 for a name it does not know.
        return root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
    }

    private static <V extends View> V find(View root, String name) {
        return root.findViewById(id(root, name));
    }

    private static void waitForTitles(View root, String... expected) {
        List<String> want = Arrays.asList(expected);
        // Requires an exact ordered match, so extra, missing or reordered rows keep the poll
        // waiting, for up to 10000 ms.
        Loopers.idleUntil(() -> titles(root).equals(want), 10000);
    }

    @Before
    public void startServer() {
        BackendServer.start();
    }

    @Test
    public void j25_encyclopediaListsClassTabsAndPagesOfThree() {
        View tab = baikeTab();
        // The first page of the 推荐 class holds these three titles.
        waitForTitles(tab, "洗衣机滚筒怎么清洁", "新装空调要不要抽真空", "空调外机安装注意事项");
        RadioGroup classes = find(tab, "baikelist_tabs_rp");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < classes.getChildCount(); i++) {
            names.add(((TextView) classes.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "厨电", "空调", "清洁保养"), names);

        // Each refresh tap moves to the next page: the second page holds one article, and a
        // further tap comes back to the first page's three.
        View refresh = find(tab, "fragment_second_refresh_ll");
        refresh.performClick();
        waitForTitles(tab, "油烟机安装高度怎么定");
        refresh.performClick();
        waitForTitles(tab, "洗衣机滚筒怎么清洁", "新装空调要不要抽真空", "空调外机安装注意事项");

        // Child 2 is the 空调 class, whose list starts with its own article before the two it shares
        // with 推荐.
        classes.getChildAt(2).performClick();
        waitForTitles(tab, "空调制冷效果差的常见原因", "新装空调要不要抽真空", "空调外机安装注意事项");
    }

    @Test
    public void j26_searchFiltersArticlesByTitle() {
        View tab = baikeTab();
        EditText box = find(tab, "et_serach");
        box.setText("空调");
        // The ACTION_UP at point (1,1) completes the icon tap. After it, no toast may be shown, a
        // results screen with type 2 must be started, and the box must be cleared.
        Screens.tapSearchIcon(box);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // the lift of the tap
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf((android.app.Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(SearchBaikeResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("", box.getText().toString());

        // The results screen is built from the recorded intent, so it searches with what the tab
        // passed and lists the three 空调 articles.
        SearchBaikeResultActivity search = Robolectric.buildActivity(SearchBaikeResultActivity.class, next).setup().get();
        View root = search.getWindow().getDecorView();
        waitForTitles(root, "空调制冷效果差的常见原因", "新装空调要不要抽真空", "空调外机安装注意事项");
        EditText key = Screens.view(search, "et_serach");
        // The results list refilters as the key text changes, without another search tap.
        key.setText("抽真空");
        waitForTitles(root, "新装空调要不要抽真空");
        // Clearing the key shows the empty-key toast and leaves the last results in place.
        key.setText("");
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("新装空调要不要抽真空"), titles(root));
    }

    @Test
    public void j27_articleOpensAndItsFavouriteIsStored() {
        View tab = baikeTab();
        waitForTitles(tab, "洗衣机滚筒怎么清洁", "新装空调要不要抽真空", "空调外机安装注意事项");
        View item = Screens.textView(tab, "空调外机安装注意事项");
        // Climbs parents from the title text until it reaches the view with id item_baike_root1,
        // the row that is then clicked.
        while (item.getId() != id(tab, "item_baike_root1")) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent open = shadowOf((android.app.Activity) tab.getContext()).getNextStartedActivity();
        assertEquals("3", open.getStringExtra("id"));
        BaikeDetailsActivity article = Robolectric.buildActivity(BaikeDetailsActivity.class, open).setup().get();
        TextView title = Screens.view(article, "tv_title");
        Loopers.idleUntil(() -> "空调外机安装注意事项".equals(title.getText().toString()), 10000);
        android.webkit.WebView web = find(article.getWindow().getDecorView(), "mWebView");
        // The article body is checked in the data last passed to loadDataWithBaseURL, not in
        // rendered text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("外机应安装在通风良好"));

        TextView fav = Screens.view(article, "tv_shoucang_btn");
        // Without a session the favourite button starts LoginActivity for a result, with role "0",
        // instead of storing anything.
        fav.performClick();
        ShadowActivity.IntentForResult login = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals("0", login.intent.getStringExtra("role"));

        // After a new user logs in, the same button stores the favourite and its label turns to
        // 已收藏. A fresh screen for article 3 then loads that state, and its button is no longer
        // clickable.
        Session.loginUser(Session.newPhone());
        fav.performClick();
        Loopers.idleUntil(() -> "已收藏".equals(fav.getText().toString()), 10000);
        BaikeDetailsActivity again = Robolectric.buildActivity(BaikeDetailsActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        TextView fav2 = Screens.view(again, "tv_shoucang_btn");
        Loopers.idleUntil(() -> "已收藏".equals(fav2.getText().toString()), 10000);
        assertFalse(fav2.isClickable());
    }

    @Test
    public void emptySearchKeysAreRefusedAndFavouritesArePerUser() {
        View tab = baikeTab();
        // With an empty search box, the tab shows a toast and starts no activity; the results
        // screen applies the same check below.
        Screens.tapSearchIcon(find(tab, "et_serach"));
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((android.app.Activity) tab.getContext()).getNextStartedActivity());
        SearchBaikeResultActivity search = Robolectric.buildActivity(SearchBaikeResultActivity.class,
                new Intent().putExtra("type", 2).putExtra("key", "空调")).setup().get();
        waitForTitles(search.getWindow().getDecorView(), "空调制冷效果差的常见原因", "新装空调要不要抽真空", "空调外机安装注意事项");
        EditText key = Screens.view(search, "et_serach");
        key.setText("");
        Screens.tapSearchIcon(key);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        // Favourites belong to one user: a second new user opening article 4 sees 立即收藏 on a
        // clickable button.
        Session.loginUser(Session.newPhone());
        TextView fav = favouriteButton("4", "立即收藏");
        fav.performClick();
        Loopers.idleUntil(() -> "已收藏".equals(fav.getText().toString()), 10000);
        Session.loginUser(Session.newPhone());
        assertTrue(favouriteButton("4", "立即收藏").isClickable());
    }

    private static TextView favouriteButton(String article, String expected) {
        // Builds a fresh article screen and waits until its favourite label equals expected, so
        // the returned button reflects the loaded state.
        BaikeDetailsActivity screen = Robolectric.buildActivity(BaikeDetailsActivity.class,
                new Intent().putExtra("id", article)).setup().get();
        TextView fav = Screens.view(screen, "tv_shoucang_btn");
        Loopers.idleUntil(() -> expected.equals(fav.getText().toString()), 10000);
        return fav;
    }
}
