/*
 * Extends BaseActivity with an optional presenter that createPresenter builds. onCreate wires this
 * activity in as the presenter's view and attaches the model the presenter creates itself. Later
 * lifecycle and result callbacks are then forwarded to it. Every forward checks for null, so a
 * subclass may return null and run without a presenter.
 */
package app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import app.ui.mvp.BasePresenter;

public abstract class BasePresenterActivity extends BaseActivity {
    /**
     * 管理器
     */
    public BasePresenter presenter;

    /**
     * @return 返回BasePresenter实例
     * 用于创建最终的管理器实例
     */
    public abstract BasePresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so presenter.onCreate sees this activity before the root
        // layout is set, while its stubs and inflated content are still null.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setMvpView(this);
            presenter.setMvpModel(presenter.createModel());
        }
        if (presenter != null) {
            presenter.onCreate(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super.onResume, by which point paused is already false.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Runs after BaseActivity has removed this activity from ActivityStack.
            presenter.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            // Only the fact of the callback reaches the presenter; request code, result code and
            // data are dropped, as the new intent is in onNewIntent.
            presenter.onActivityResult();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (presenter != null) {
            // The request code is not passed, so the presenter sees only the permissions and their
            // grant results.
            presenter.onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
