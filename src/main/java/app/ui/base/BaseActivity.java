/*
 * Base screen for activities that locks portrait orientation, sets a shared root layout and looks
 * up the ViewStubs it holds. It then inflates the subclass's layout from getLayoutResId into the
 * content stub and records itself in ActivityStack until it is destroyed. The paused flag, read
 * through isPaused, follows onPause, onStart and onResume.
 */
package app.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.ui.LayoutRes;
import app.ui.manager.ActivityStack;
import app.ui.mvp.MvpView;
import app.view.ids.ViewIds;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {
    //内容资源视图
    public ViewStub contentStub;
    //标题栏资源视图
    public ViewStub toolbarStub;
    //标题栏标签
    public TextView titleView;
    //第一次加载资源视图
    public ViewStub initLoadingStub;
    //切换加载视图
    public ViewStub transLoadingStub;
    //错误视图
    public ViewStub errorStub;
    //没有数据视图
    public ViewStub noDataStub;

    //是否 pause
    public boolean paused;

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * @return 返回每个子类界面的ID
     */
    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 屏幕方向设为 "竖屏"
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(LayoutRes.activity_root);

        // findViewById can find these stubs only after setContentView has built the root layout;
        // before that each lookup returns null.
        toolbarStub = findViewById(ViewIds.view_stub_toolbar);
        contentStub = findViewById(ViewIds.view_stub_content);
        initLoadingStub = findViewById(ViewIds.view_stub_init_loading);
        transLoadingStub = findViewById(ViewIds.view_stub_trans_loading);
        errorStub = findViewById(ViewIds.view_stub_error);
        noDataStub = findViewById(ViewIds.view_stub_nodata);

        //内容布局设置
        contentStub.setLayoutResource(getLayoutResId());
        // A ViewStub inflates once and then leaves the view tree, so a second call would fail. A
        // zero or invalid ID from getLayoutResId makes inflate throw.
        contentStub.inflate();
        //状态栏字体颜色样式设置
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //字体颜色设置黑色
            View decor = getWindow().getDecorView();
            // The light-status-bar flag exists only from API 23, hence the version check; it makes
            // status bar icons draw dark.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A null or empty title leaves the label's previous text in place.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (titleView != null && !TextUtils.isEmpty("")) {
            titleView.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the stack drops this instance.
        ActivityStack.getInstance().removeActivity(this);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared again in both onStart and onResume, so isPaused is true only from onPause until
        // the next onStart or onResume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }
}
