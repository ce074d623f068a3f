/*
 * Shows a two-page intro carousel with dot indicators and a start button that appears only on the
 * last page; pressing the button opens the login screen and closes the intro. onCreate injects the
 * views, hides the button, builds the pager and then attaches the click listener. The base class's
 * init and loadData are left empty and are not called here.
 */
package com.bradano.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.bradano.broker.R;
import com.bradano.broker.adapter.StartPagerAdapter;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.viewpagerindicator.CirclePageIndicator;
import com.bradano.broker.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StartPagerActivity extends BaseActivtiy implements View.OnClickListener {
	@ViewInject(R.id.start_banner_autoViewPager)
	private AutoScrollViewPager start_banner_autoViewPager;
	@ViewInject(R.id.start_banner_dots)
	private CirclePageIndicator pageIndicator;
	@ViewInject(R.id.start_banner_button)
	private Button start_banner_button;

	private StartPagerAdapter pagerAdapter;
	private int[] imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpager);
		ViewUtils.inject(this);

		// Hidden at first because the pager opens on page 0; onPageSelected shows it.
		start_banner_button.setVisibility(View.INVISIBLE);
		init_pager();
		start_banner_button.setOnClickListener(this);

	}
	
	private void init_pager(){
		imgUrl=new int[]{R.drawable.start_page1,R.drawable.start_page2};
		pagerAdapter=new StartPagerAdapter(this, imgUrl);
		start_banner_autoViewPager.setAdapter(pagerAdapter);
		
		// The indicator is bound to the pager first, and the page-change listener is then
		// registered on the indicator rather than on the pager.
		pageIndicator.setViewPager(start_banner_autoViewPager);
		
		pageIndicator
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Index 1 is the last of the two drawables in imgUrl. Adding a third page
						// would require this to become 2, or the button would appear on the middle
						// page.
						if (arg0 == 1) {

							start_banner_button.setVisibility(View.VISIBLE);
							//显示按钮
							AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
							aa.setDuration(1000);
							start_banner_button.setAnimation(aa);

						} else {
							start_banner_button.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
	}

	@Override
	public void init() {

	}

	@Override
	public void loadData() {
		

	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(StartPagerActivity.this,LoginActivity_zhq.class);
		intent.putExtra("type", "start");
		startActivity(intent);
		// Finished after starting login so that Back does not return to the intro.
		finish();
	}


}
