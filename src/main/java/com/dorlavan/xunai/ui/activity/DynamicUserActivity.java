/*
 * Shows one user's dynamics inside rl_container, with a publish button that only that user may
 * see. start() passes the user as a serializable extra, and onCreate reads it back before the base
 * class sets up the screen. updateUI hides the publish button when the shown user is not the
 * logged-in user, then adds a DynamicUserFragment for that user. Clicking the button opens
 * DynamicPublicActivity. The two view fields are assigned by DynamicUserActivity_ViewBinding.
 */
package com.dorlavan.xunai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetix.lib.activity.BaseActivity;
import com.dorlavan.entity.AnchorEntity;
import com.dorlavan.xunai.R;
import com.dorlavan.xunai.manager.UserManager;
import com.dorlavan.xunai.ui.fragment.DynamicUserFragment;
import com.dorlavan.xunai.util.ScreenUtils;
import com.dorlavan.xunai.util.StatusBarUtils;

public class DynamicUserActivity extends BaseActivity {

    public static final String KEY_USER = "user";
    /**
     * Package-private so the binding class can assign it.
     */
    ImageView ivDynamicPublic;
    RelativeLayout rlContainer;

    private AnchorEntity anchorEntity;



    public static void start( Context context, AnchorEntity anchor ) {
        Intent intent = new Intent( context, DynamicUserActivity.class );
        intent.putExtra( KEY_USER, anchor );
        context.startActivity( intent );
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The value is null when no user extra was supplied; updateUI then shows nothing.
        anchorEntity = (AnchorEntity) getIntent().getSerializableExtra( KEY_USER );
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate( savedInstanceState );
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
    }

    @Override
    protected void setContentView() {
        setContentView( R.layout.activity_dynamic_user );
    }

    @Override
    protected void updateUI() {
        if( anchorEntity != null ) {
            // The publish button stays visible only when the shown user's uid matches the
            // logged-in uid.
            if( UserManager.ins().getUid() != anchorEntity.getUid() ) {
                ivDynamicPublic.setVisibility( View.GONE );
            }
            DynamicUserFragment fragment = DynamicUserFragment.newInstance( anchorEntity );
            // The fragment is added into rl_container with a new transaction each time this branch
            // runs.
            getSupportFragmentManager().beginTransaction().add( R.id.rl_container, fragment ).commit();
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick( View v ) {

    }

    /**
     * Invoked by the binding's listener for the publish button; other view ids are ignored.
     */
    @Override
    public void onClick( View view ) {
        if( view.getId() == R.id.iv_dynamic_public ) {
            DynamicPublicActivity.start( getActivity() );
        }
    }
}
