/*
 * Shows the image URLs passed in the imgUrl extra as a full-screen pager with an "n/total" page
 * label. onPageSelected keeps the label and imagePosition in step with the pager. The back key and
 * the title's left area both close the screen.
 */
package com.bradano.broker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.adapter.imageBroswerAdapter;
import com.bradano.broker.widget.AutoScrollViewPager;

public class ImageBrowserAcitvity extends Activity implements ViewPager.OnPageChangeListener {
	private LinearLayout title_left;
	private AutoScrollViewPager imagebrowser_page;
	private int imagePosition = 0;
	private TextView imgpage_text;
	private String[] imgUrl ;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagebrowser);
		// The extra must be present, because initView reads imgUrl.length and getStringArrayExtra
		// returns null when the key is missing.
		imgUrl = getIntent().getStringArrayExtra("imgUrl");
		initView();
		initEvents();

	}

	private void initEvents() {
		imagebrowser_page.setOnPageChangeListener(this);
	}


	private void initView() {
		imagebrowser_page = (AutoScrollViewPager) findViewById(R.id.imagebrowser_page);
		imagebrowser_page.setAdapter(new imageBroswerAdapter(this, imgUrl));
		// imagePosition is always 0 at this point, so the pager opens on the first image; with 3
		// URLs, for example, the label reads "1/3".
		imagebrowser_page.setCurrentItem(imagePosition);
		imgpage_text = (TextView) findViewById(R.id.imgpage_text);
		imgpage_text.setText((imagePosition + 1) + "/" + imgUrl.length); // 初始化页码为 1

		title_left = (LinearLayout) findViewById(R.id.img_title_left);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}


	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The position is read from the pager and shown 1-based, so the second page shows "2/N".
		imagePosition = imagebrowser_page.getCurrentItem();
		imgpage_text.setText((imagePosition + 1) + "/" + imgUrl.length);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first key-down of the back key; held-key repeats are left to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			ImageBrowserAcitvity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
