/*
 * Drives the launch, guide and main expression screens under Robolectric against real files in
 * emulated external storage. The tests check what the screens start, show, store in preferences
 * and leave on disk. Each test first clears the two managers' static instance fields by reflection
 * and mounts storage. Much of the screens' work finishes later, so helpers poll with waitUntil
 * while idling the main looper, and they read started activities one at a time from the shadow
 * application. startMain and openPack are the usual entry points; each returns only once the
 * wanted pack is showing.
 */
package com.norrito.biaoqing.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.expression.ShareManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, guide and the local expression screen, from their activities. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The pack that the first run copies in; its directory holds cover.gif plus 1.gif to 13.gif,
     * as firstRunCopiesDefaultPackAndShowsIt checks.
     */
    static final String PACK = "可爱炮炮兵";
    /**
     * Root of the pack directories, one subdirectory per pack; set after storage is mounted.
     */
    File exps;

    @Before
    public void setUp() throws Exception {
        // Sets each manager's static instance field to null, so every test starts with those
        // fields empty, as on a fresh start.
        for (Class<?> c : new Class<?>[] {ExpManager.class, ShareManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Copying and listing packs need mounted storage; failedFirstCopyIsDoneOnTheNextStart sets
        // it to removed on purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        exps = new File(Environment.getExternalStorageDirectory(), "biaoqing/exps");
    }

    /**
     * Polls up to 500 times, 10 ms apart, about five seconds plus the time each check takes. Each
     * round first runs the tasks queued on the main looper, so results posted back from background
     * work are applied before the condition is read. On time-out it fails the test rather than
     * returning.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Pops the next started intent, or null when none is left, so each start is seen exactly once.
     */
    static Intent nextStarted() {
        return app().getNextStartedActivity();
    }

    static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Starts the main screen and waits until the last (or first) pack shows with its first GIF. */
    static MainActivity startMain(Intent intent, final String pack) throws Exception {
        // setup() drives the activity through create, start, resume and visible; loading goes on
        // after it returns, hence the wait.
        final MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // All three must hold: loaded, the grid showing the wanted pack, and the preview
                // tagged with a GIF path, which shows that a GIF has been chosen for preview.
                return a.loaded && pack.equals(a.gridAdapter.getCategory()) && a.gifView.getTag() != null;
            }
        });
        return a;
    }

    static MainActivity startMain() throws Exception {
        return startMain(new Intent(), PACK);
    }

    /** A click on the left menu row of the named pack (the list header is position 0). */
    static void openPack(final MainActivity a, final String name) throws Exception {
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Finds the row by name. A name that matches no row clicks nothing, and the wait below
        // then times out.
        for (int i = 0; i < a.leftMenuAdapter.getCount(); i++) {
            if (name.equals(((ExpManager.ExpItem) a.leftMenuAdapter.getItem(i)).name)) {
                // Row i of the adapter sits at list position i + 1 because the header takes
                // position 0; the same number is passed as the id.
                list.performItemClick(null, i + 1, i + 1);
            }
        }
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return name.equals(a.gridAdapter.getCategory());
            }
        });
    }

    /**
     * Presses the positive button of the most recent alert dialog, so call it only after the
     * action that opens that dialog.
     */
    static void confirmLatestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Makes empty files: cover.gif plus 1.gif up to gifs.gif, so gifs 2 gives cover.gif, 1.gif and
     * 2.gif. The directory is returned so callers can set its time.
     */
    static File makePack(File root, String name, int gifs) throws Exception {
        File dir = new File(root, name);
        dir.mkdirs();
        new File(dir, "cover.gif").createNewFile();
        for (int i = 1; i <= gifs; i++) {
            new File(dir, i + ".gif").createNewFile();
        }
        return dir;
    }

    @Test
    public void firstLaunchOpensGuideOnceThenMain() {
        // A first launch opens the guide with from=1, stores guide_ver 1 and finishes the launch
        // screen.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), component(guide));
        assertEquals(1, guide.getIntExtra("from", 0));
        assertEquals(1, PreferenceStore.getInt("guide_ver", 0));
        assertTrue(launch.isFinishing());

        // The second launch finds guide_ver already stored and goes straight to the main screen.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(MainActivity.class.getName(), component(nextStarted()));
    }

    @Test
    public void guideClosesToMainAndRates() {
        Intent intent = new Intent().putExtra("from", 1);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) guide.findViewById(R.id.whatsnew_viewpager);
        // The guide has two pages, and the close button is looked up after switching to the
        // second.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.findViewById(R.id.btn_close).performClick();
        assertEquals(MainActivity.class.getName(), component(nextStarted()));
        assertTrue(guide.isFinishing());

        // Opened without the from extra, the guide's rate button stores 1 in rate_tip, the value
        // that later keeps the rate tip from showing.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.whatsnew_viewpager).findViewById(R.id.btn_rate).performClick();
        assertEquals(1L, PreferenceStore.getLong("rate_tip", 0L));
        // without from=1 the main screen is not opened; the store listing is
        Intent market = nextStarted();
        assertEquals("market://details?id=com.norrito.biaoqing", market.getDataString());
        // Only the store intent was started.
        assertNull(nextStarted());
    }

    @Test
    public void firstRunCopiesDefaultPackAndShowsIt() throws Exception {
        // The first run copies the default pack with real content, lists 收藏 first and the pack
        // second, shows the pack's GIFs with the first one previewed, and clears the first_run and
        // miui_tip flags.
        MainActivity a = startMain();
        File pack = new File(exps, PACK);
        assertTrue(new File(pack, "cover.gif").length() > 0);
        assertTrue(new File(pack, "13.gif").length() > 0);
        assertEquals("收藏", ((ExpManager.ExpItem) a.leftMenuAdapter.getItem(0)).name);
        assertEquals(PACK, ((ExpManager.ExpItem) a.leftMenuAdapter.getItem(1)).name);
        // 13 cells for 13 numbered GIFs, because cover.gif stays out of the grid.
        assertEquals(13, a.gridAdapter.getCount());
        assertEquals(PACK, a.nameView.getText().toString());
        assertEquals(a.gridAdapter.getItem(0), a.gifView.getTag());
        assertNotNull(a.gifView.getDrawable());
        assertFalse(PreferenceStore.getBoolean("first_run", true));
        assertFalse(PreferenceStore.getBoolean("miui_tip", true));
    }

    // a first run that could not copy the default pack copies it on the next start
    @Test
    public void failedFirstCopyIsDoneOnTheNextStart() throws Exception {
        // Storage is removed for the first start, so the default pack cannot be copied.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        final ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 收藏 alone, and shown, so the first start's own loads are done
                return first.get().leftMenuAdapter.getCount() == 1 && "收藏".equals(first.get().gridAdapter.getCategory());
            }
        });
        // The first screen goes, as when the app starts again; it saves 收藏 as the last pack.
        first.pause().stop().destroy();
        // Storage is mounted again before the second start, which then copies what the first start
        // could not.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return second.loaded && second.leftMenuAdapter.getCount() == 2; // 收藏 and the copied pack
            }
        });
        assertTrue(new File(exps, PACK + "/13.gif").length() > 0);
    }

    // the pack browsed last is reopened, else the newest pack after 收藏
    @Test
    public void lastPackIsReopened() throws Exception {
        // Marks the first run as done, so no default pack is copied and only the two packs made
        // here exist.
        PreferenceStore.putBoolean("first_run", false);
        // Modification times of 1000 and 5000 ms make newer the most recent pack, the one opened
        // when no last pack is stored.
        makePack(exps, "older", 2).setLastModified(1000L);
        makePack(exps, "newer", 2).setLastModified(5000L);
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity a = first.get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "newer".equals(a.gridAdapter.getCategory());
            }
        });
        openPack(a, "older");
        // Destroying the screen stores the open pack under exp_last, and the next start reopens it
        // instead of the newest pack.
        first.pause().stop().destroy();
        assertEquals("older", PreferenceStore.getString("exp_last", ""));
        startMain(new Intent(), "older");
    }

    @Test
    public void leftMenuListsPackWithoutCoverAndEmptyPackHasNothingToSend() throws Exception {
        MainActivity a = startMain();
        // A pack with only a cover, registered with the manager directly; the wait allows for
        // registration finishing later.
        makePack(exps, "空包", 0);
        ExpManager.getInstance().addExp("空包");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ExpManager.getInstance().hasExp("空包");
            }
        });
        openPack(a, "空包");
        // With nothing to show, the grid is empty, a toast names the empty pack and the preview
        // tag is cleared, so send has no GIF and starts nothing.
        assertEquals(0, a.gridAdapter.getCount());
        assertEquals("空包 表情为空", ShadowToast.getTextOfLatestToast());
        assertNull(a.gifView.getTag());
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("请先选择表情", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // Back on the real pack, no grid item is the cover file.
        openPack(a, PACK);
        for (int i = 0; i < a.gridAdapter.getCount(); i++) {
            assertFalse(((String) a.gridAdapter.getItem(i)).endsWith("cover.gif"));
        }
    }

    @Test
    public void gridTapPreviewsTheGif() throws Exception {
        final MainActivity a = startMain();
        // Tapping the third cell makes the preview load that GIF, and the tag changes once it has.
        final String third = (String) a.gridAdapter.getItem(2);
        a.gridView.performItemClick(null, 2, 2);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return third.equals(a.gifView.getTag());
            }
        });
        assertNotNull(a.gifView.getDrawable());
    }

    @Test
    public void sendSharesPerMode() throws Exception {
        MainActivity a = startMain();
        String gif = (String) a.gifView.getTag();
        a.findViewById(R.id.btn_send).performClick();
        // Send opens a board of targets whose last entry is the generic one. Choosing it starts a
        // chooser around an image/gif send, with the previewed file's uri as the stream.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        int items = board.getListView().getAdapter().getCount();
        assertEquals("其它应用", board.getListView().getAdapter().getItem(items - 1));
        shadowOf(board).clickOnItem(items - 1);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", send.getType());
        assertEquals(Uri.fromFile(new File(gif)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // from=1 relabels the send button, sends straight to the package asserted below and then
        // finishes the screen.
        MainActivity qq = startMain(new Intent().putExtra("from", 1), PACK);
        assertEquals("发送到QQ", ((android.widget.Button) qq.findViewById(R.id.btn_send)).getText().toString());
        qq.findViewById(R.id.btn_send).performClick();
        assertEquals("com.tencent.mobileqq", nextStarted().getPackage());
        assertTrue(qq.isFinishing());

        // from=2 sends to another fixed package, with the same file as the stream.
        MainActivity wx = startMain(new Intent().putExtra("from", 2), PACK);
        wx.findViewById(R.id.btn_send).performClick();
        Intent weixin = nextStarted();
        assertEquals("com.tencent.mm", weixin.getPackage());
        assertEquals(Uri.fromFile(new File(gif)), weixin.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // a pick intent gets the file back
    @Test
    public void pickIntentReturnsTheFile() throws Exception {
        // Started with GET_CONTENT, send returns the file uri as an OK result and finishes the
        // screen.
        MainActivity a = startMain(new Intent(Intent.ACTION_GET_CONTENT), PACK);
        String gif = (String) a.gifView.getTag();
        a.findViewById(R.id.btn_send).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Uri.fromFile(new File(gif)), shadowOf(a).getResultIntent().getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectAddsToFavouritesAndLongPressRemoves() throws Exception {
        final MainActivity a = startMain();
        final String gif = (String) a.gridAdapter.getItem(1);
        // Long press stores the cell's path in selectedPath, which the context menu action then
        // uses.
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, 1, 1);
        assertEquals(gif, a.selectedPath);
        // Collect inserts a history row; the wait for the provider's row count to reach 1 covers
        // an insert that lands after the toast.
        a.onContextItemSelected(new RoboMenuItem(R.string.collect));
        assertEquals("已添加到收藏", ShadowToast.getTextOfLatestToast());
        final Uri history = Uri.parse("content://com.norrito.biaoqing.provider/history");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.database.Cursor c = a.getContentResolver().query(history, null, null, null, null);
                int rows = c.getCount();
                c.close();
                return rows == 1;
            }
        });

        // 收藏 lists the collected GIF first and an empty-string cell last, the add cell.
        openPack(a, "收藏");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.gridAdapter.getCount() == 2;
            }
        });
        assertEquals(gif, a.gridAdapter.getItem(0));
        assertEquals("", a.gridAdapter.getItem(1));

        // Long press on the collected GIF asks to remove it. After confirming, only the add cell
        // is left, while the GIF file stays on disk.
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, 0, 0);
        confirmLatestDialog();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.gridAdapter.getCount() == 1;
            }
        });
        assertTrue(new File(gif).exists());
    }

    // the add cell picks from the gallery; 5 MB and more is refused
    @Test
    public void addCellPicksImageUpToFiveMegabytes() throws Exception {
        final MainActivity a = startMain();
        openPack(a, "收藏");
        // While 收藏 is empty, position 0 is the add cell; tapping it starts a chooser around a
        // GET_CONTENT pick.
        a.gridView.performItemClick(null, 0, 0);
        Intent chooser = nextStarted();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File big = new File(exps, "big.gif");
        RandomAccessFile raf = new RandomAccessFile(big, "rw");
        // 5242880 bytes is exactly 5 × 1024 × 1024, so even a file of exactly 5 MB is refused, not
        // only larger ones.
        raf.setLength(5242880);
        raf.close();
        // Feeds the pick result straight into onActivityResult, with the request code the screen
        // answers for its pick.
        a.onActivityResult(7890, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("图片不存在，或图片太大(不能大于5M)", ShadowToast.getTextOfLatestToast());

        // A file under the limit is added, and the grid's first cell becomes its absolute path.
        final File small = new File(new File(exps, PACK), "1.gif");
        a.onActivityResult(7890, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return small.getAbsolutePath().equals(a.gridAdapter.getItem(0));
            }
        });
    }

    @Test
    public void deleteGifThenPack() throws Exception {
        final MainActivity a = startMain();
        // Deleting the first GIF through the context menu and its dialog removes the file. The
        // pack drops from 13 to 12 cells and the preview moves off the deleted path.
        final String gif = (String) a.gridAdapter.getItem(0);
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, 0, 0);
        a.onContextItemSelected(new RoboMenuItem(R.string.delete));
        confirmLatestDialog();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.gridAdapter.getCount() == 12 && !gif.equals(a.gifView.getTag());
            }
        });
        assertFalse(new File(gif).exists());

        // After confirming, the header's remove button deletes the whole pack directory and leaves
        // only 收藏 in the menu.
        a.getSupportActionBar().getCustomView().findViewById(R.id.menu_remove).performClick();
        confirmLatestDialog();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return a.leftMenuAdapter.getCount() == 1;
            }
        });
        assertFalse(new File(exps, PACK).exists());
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
    }

    // 收藏 cannot be removed; a pack down to one GIF goes on long press
    @Test
    public void favouritesRefusedAndLastGifRemovesPack() throws Exception {
        final MainActivity a = startMain();
        makePack(exps, "one", 1);
        ExpManager.getInstance().addExp("one");
        openPack(a, "收藏");
        // Remove on 收藏 is refused with a toast.
        a.getSupportActionBar().getCustomView().findViewById(R.id.menu_remove).performClick();
        assertEquals("收藏表情包不能删除", ShadowToast.getTextOfLatestToast());

        openPack(a, "one");
        // With a single GIF left, confirming a long press on it removes the whole pack, from the
        // manager and from disk.
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, 0, 0);
        confirmLatestDialog();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ExpManager.getInstance().hasExp("one");
            }
        });
        assertFalse(new File(exps, "one").exists());
    }

    @Test
    public void headerAndSideButtonsOpenTheirScreens() throws Exception {
        MainActivity a = startMain();
        android.view.View header = a.getSupportActionBar().getCustomView();
        // Each header or side button starts one activity, and nextStarted pops them in order, so
        // each assertion matches the click just before it.
        header.findViewById(R.id.menu_download).performClick();
        assertEquals(OnlineActivity.class.getName(), component(nextStarted()));
        header.findViewById(R.id.menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), component(nextStarted()));
        a.findViewById(R.id.btn_left_download).performClick();
        assertEquals(OnlineActivity.class.getName(), component(nextStarted()));
        a.findViewById(R.id.btn_left_apps).performClick();
        assertEquals(WebViewActivity.class.getName(), component(nextStarted()));
        a.findViewById(R.id.btn_left_fun).performClick();
        // Only the scheme prefix of this page's url is checked.
        assertTrue(nextStarted().getStringExtra("url").startsWith("http"));
        a.findViewById(R.id.btn_left_games).performClick();
        assertEquals("cn.waps.OffersWebView", component(nextStarted()));
    }

    // The rate tip: the first check only records the time, it shows once after three days, and
    // never once the user rated from the guide
    @Test
    public void rateTipShowsOnceAfterDelay() {
        // The first call stores the current time in rate_tip and returns false; the second still
        // falls short of the delay.
        assertFalse(PreferenceStore.shouldShowRateTip());
        assertFalse(PreferenceStore.shouldShowRateTip());
        // Moves the stored time back by 3 × 24 × 3600 × 1000 = 259,200,000 ms, so at least three
        // days have passed by the next check.
        PreferenceStore.putLong("rate_tip", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        assertTrue(PreferenceStore.shouldShowRateTip());
        // After showing once, rate_tip becomes 1, the same value the guide's rate button stores,
        // so later checks return false.
        assertFalse(PreferenceStore.shouldShowRateTip());
        assertEquals(1L, PreferenceStore.getLong("rate_tip", 0L));
    }
}
