/*
 * Lists the phone's contacts so one can be added as a customer. loadData reads each phone entry's
 * name and number, gives each entry a sort letter from the first pinyin character of the name,
 * sorts by PinyinComparator and hands the list to the A-Z adapter. The side bar jumps the list to
 * the first row of a touched letter. Tapping a row opens AddNewContactsActivity with type addphone
 * plus that contact's name and phone. The adapter and SourceDateList share one list, so a row
 * position indexes both.
 */
package com.bradano.broker.activity_hx;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.broker.R;
import com.bradano.broker.adapter.AddPhoneSiderAdapter_hx;
import com.bradano.broker.base.BaseActivtiy;
import com.bradano.broker.widget.sidebar.CharacterParser;
import com.bradano.broker.widget.sidebar.PinyinComparator;
import com.bradano.broker.widget.sidebar.SideBar;
import com.bradano.broker.widget.sidebar.SortModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 从手机通讯录添加客户
 */
public class AddPhoneContactsActivity extends BaseActivtiy {
	@ViewInject(R.id.title_center)
	TextView title;
	@ViewInject(R.id.title_right)
	TextView titleRight;
	@ViewInject(R.id.add_phone_listview)
	ListView listView;
	@ViewInject(R.id.add_phone_sidrbar)
	SideBar sideBar;
	@ViewInject(R.id.add_phone_dialog)
	TextView sider_dialog;
	private AddPhoneSiderAdapter_hx siderAdapter;
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and injection happen here, before init, because init already uses the injected
		// views.
		setContentView(R.layout.activity_add_phone_contacts);
		ViewUtils.inject(this);
		// Must be set before loadData, which uses it for every contact.
		characterParser = CharacterParser.getInstance();
		init();
		loadData();
	}

	@Override
	public void init() {
		title.setText("手机通讯录");
		titleRight.setVisibility(View.GONE);
		sideBar.setTextView(sider_dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = siderAdapter.getPositionForSection(s.charAt(0));
				// -1 means no row has that letter, so the list stays where it is.
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AddPhoneContactsActivity.this, AddNewContactsActivity.class);
				intent.putExtra("type", "addphone");
				// position indexes SourceDateList directly; this works because the adapter was
				// built over this same sorted list and adds no extra rows.
				intent.putExtra("name", SourceDateList.get(position).getName());
				intent.putExtra("phone", SourceDateList.get(position).getPhone());
				startActivity(intent);
			}
		});
	}

	/**
	 * 读取通讯录，按拼音排序
	 */
	@Override
	public void loadData() {
		// The query returns one row per phone number, so a contact with two numbers appears twice.
		// Column 0 is the display name and column 1 is the number.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (cursor.moveToNext()) {
			SortModel sortModel = new SortModel();
			sortModel.setName(cursor.getString(0));
			sortModel.setPhone(cursor.getString(1));
			// 汉字转换成拼音，判断首字母是否是英文字母
			String sortString = characterParser.getSelling(cursor.getString(0)).substring(0, 1).toUpperCase();
			// Anything other than an uppercase ASCII letter goes under #, e.g. a sort string of
			// "Z" stays "Z" and "7" becomes "#".
			sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
			SourceDateList.add(sortModel);
		}
		// Closed once every row has been copied into SourceDateList.
		cursor.close();
		// The sort must finish before the adapter is built, because its headers and
		// getPositionForSection assume that rows with the same letter sit together.
		Collections.sort(SourceDateList, new PinyinComparator());
		siderAdapter = new AddPhoneSiderAdapter_hx(this, SourceDateList);
		listView.setAdapter(siderAdapter);
	}

	@OnClick({ R.id.title_left })
	public void click(View v) {
		finish();// 返回
	}

}
