/*
 * Hosts the app's main screen: it attaches a top bar and a bottom bar once, then swaps four
 * content fragments in one container on request. The content tab is first chosen in onResume,
 * after onCreate has set up the fragment manager, the bars, sharing and an interstitial ad.
 * setFocuseContent is the entry point for switching tabs; it shows the chosen fragment, hides the
 * others and updates the top bar's title and buttons. The back key shows the loaded interstitial
 * ad if there is one, and closing that ad finishes the activity.
 */
package com.calrolin.joke.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calrolin.joke.R;
import com.calrolin.joke.fragments.BaseFragment;
import com.calrolin.joke.fragments.MBottomFragment;
import com.calrolin.joke.fragments.MCampaignFragment;
import com.calrolin.joke.fragments.MIndexFragment;
import com.calrolin.joke.fragments.MMineFragment;
import com.calrolin.joke.fragments.MNoticeFragment;
import com.calrolin.joke.fragments.MTopBarFragment;
import com.calrolin.joke.utils.ShareUtils;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity{

	private MTopBarFragment topBarFragment;
	private BaseFragment mBottomFragment;
	private BaseFragment mIndexFragment;
	private BaseFragment mExploreFragment;
	private BaseFragment mMsgFragment;
	private BaseFragment mMineFragment;

	private BaseFragment currectFragment;
	
	private FragmentManager fragmentTransManager;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    /**
     * Flags accepted by setFocuseContent, one per content fragment in the fragments list.
     */
    public final static int FOCUSE_GROUP = 0x65;
    public final static int FOCUSE_EXPLORE = 0x66;
	public final static int FOCUSE_MSG = 0x67;
	public final static int FOCUSE_MINE = 0x68;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishOthers(MAIN_FINISH_OTHERS);
		setContentView(R.layout.activity_main);
		setSwipeBackEnable(false);
		// Must be set before initFragments and any setFocuseContent call, since both begin
		// transactions on it.
		fragmentTransManager = getSupportFragmentManager();
		UmengUpdateAgent.update(this);
	    
	    initView();
	    
	    initData();
	    
	    initFragments();

		// Starts loading the ad now so it may be ready by the time the user presses back.
		initAds();
	}

	private void initAds(){
		iad = new InterstitialAD(this,"YOUR_AD_APP_ID","YOUR_AD_POS_ID");
		// adIsloaded follows the latest load outcome, and onBackPressed reads it to choose between
		// showing the ad and finishing.
		iad.setADListener(new AbstractInterstitialADListener(){
			@Override
			public void onADReceive() {
				adIsloaded = true;
			}

			@Override
			public void onNoAD(int i) {
				adIsloaded = false;
			}

			@Override
			public void onADClosed() {
				super.onADClosed();
				// Closing the ad ends the activity, so back with a loaded ad leaves the screen
				// only after the ad is dismissed.
				finish();
			}
		});
		iad.loadAD();
	}

	InterstitialAD iad;
	boolean adIsloaded = false;

	@Override
	protected void initView() {
		
	}
	
	private void initData(){
		ShareUtils.initShare(this);
		connectIM();
	}
	
	
	private void connectIM(){
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// No tab is chosen in onCreate, so the first resume selects the index tab; later resumes
		// keep the tab the user was on.
		if(currectFragment == null){
			setFocuseContent(FOCUSE_GROUP);
		}
	}
	
	private void initFragments(){
		topBarFragment = new MTopBarFragment();
		mBottomFragment = new MBottomFragment();
		mIndexFragment = new MIndexFragment();
		mExploreFragment = new MCampaignFragment();
		mMsgFragment = new MNoticeFragment();
		mMineFragment = new MMineFragment();

		// Only these four content fragments are shown or hidden by replaceContent; the top and
		// bottom bars are not in the list and stay visible.
		fragments.add(mIndexFragment);
		fragments.add(mExploreFragment);
		fragments.add(mMsgFragment);
		fragments.add(mMineFragment);
		
		FragmentTransaction trans = fragmentTransManager.beginTransaction();
		trans.replace(R.id.bottom_bar, mBottomFragment);
		trans.replace(R.id.top_bar, topBarFragment);
		// Only the bars are committed here; the content area stays empty until onResume calls
		// setFocuseContent.
		trans.commitAllowingStateLoss();
	}
	
	public void enableTopBottomLine(boolean isShow){
		if(topBarFragment != null){
			topBarFragment.enableTopBottomLine(isShow);
		}
	}
	
	public void enableTopRightBtn(boolean enable){
		if(topBarFragment != null){
			topBarFragment.enableRigthBtn(enable);
		}
	}
	
	public void enableTopLeftBtn(boolean enable){
		if(topBarFragment != null){
			topBarFragment.enableLeftBtn(enable);
		}
	}
	
	/**
	 * All four cases apply the same top bar state, with the line on, the right button on and the
	 * left button off. Only the fragment differs.
	 */
	public void setFocuseContent(int focuseFlag){
		switch(focuseFlag){
			case FOCUSE_GROUP:
				replaceContent(mIndexFragment);
				currectFragment = mIndexFragment;
				enableTopBottomLine(true);
		        enableTopRightBtn(true);
		        enableTopLeftBtn(false);
				break;	
				
			case FOCUSE_EXPLORE:
				replaceContent(mExploreFragment);
				currectFragment = mExploreFragment;
				enableTopBottomLine(true);
		        enableTopRightBtn(true);
		        enableTopLeftBtn(false);
				break;
			
			case FOCUSE_MSG:
				replaceContent(mMsgFragment);
				currectFragment = mMsgFragment;
				enableTopBottomLine(true);
		        enableTopRightBtn(true);
		        enableTopLeftBtn(false);
				break;	
				
			case FOCUSE_MINE:
				replaceContent(mMineFragment);
				currectFragment = mMineFragment;
				enableTopBottomLine(true);
		        enableTopRightBtn(true);
		        enableTopLeftBtn(false);
				break;	
		}
		
		// The title comes from whichever fragment was just made current.
		topBarFragment.setTitleStr(currectFragment.getTitle());
	}

	/**
	 * Each content fragment is added the first time it is chosen and then only hidden and shown,
	 * so it keeps its views and state across tab switches instead of being recreated.
	 */
	private void replaceContent(BaseFragment fragment){
		FragmentTransaction transaction = fragmentTransManager.beginTransaction();
		
		if(!fragment.isAdded()){//如果fragment还没有added
            transaction.add(R.id.content, fragment);//将其添加到管理器中
		  }
		  
		  for(BaseFragment fg : fragments){//显示目标fragment，隐藏其余的fragment
			  if(fg.isAdded()){//只处理存在于管理器中的fragment
				   if(fg == fragment){
				      transaction.show(fg);//显示目标fragment
				   }else{
					  transaction.hide(fg);//隐藏其他fragment
				   }
			  }
		   }
	            
    // commitAllowingStateLoss lets the switch happen even after the activity state has been saved,
    // at the cost of the change possibly not being restored.
    transaction.commitAllowingStateLoss(); //不要忘记最后一定要commit()
	}
	
	@Override
	public void sendTopMsg(String text, int level) {
		if(topBarFragment != null){
			topBarFragment.sendTopMsg(text, level);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(adIsloaded && iad !=null){
			iad.showAsPopupWindow();
		}else {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// The handler is looked up by request code and is null for results that do not belong to
		// an SSO login, which then pass through untouched.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
