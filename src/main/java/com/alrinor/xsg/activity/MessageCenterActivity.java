/*
 * Lists locally stored messages, one row per first-dimension entry from the message database. Taps
 * are routed by dimensionId: "0" rows are system pushes, and any other value is a
 * question-and-answer conversation. The adapter is created once in processBiz and refilled by
 * loadData on every onResume and after each long-press action, so read marks and deletions show at
 * once. The activity is its own item click listener. Long clicks open a small dialog whose choices
 * write to the database and then reload.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.MessageCenterAdapter;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;

import java.util.List;

/**
 * 消息中心：本地保存的系统推送消息和问答会话。
 * 点击系统消息看消息（skipflag 为 "1" 时进中转页），点击会话进问答页；长按可标为已读或删除
 */
public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "MessageCenterActivity";

	private ListView listMessage;
	private TextView textNoData;
	private MessageCenterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.message_center);
	}

	@Override
	protected void findViewById() {
		listMessage = (ListView) findViewById(R.id.listMessage);
		textNoData = (TextView) findViewById(R.id.textNoData);
	}

	@Override
	protected void setListener() {
		listMessage.setOnItemClickListener(this);
		listMessage.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showOperationDialog((NewPublicMessageBean) parent.getItemAtPosition(position));
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});
	}

	@Override
	protected void processBiz() {
		// onCreate runs processBiz before the first onResume, so loadData always finds the adapter
		// built.
		adapter = new MessageCenterAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从消息页回来时未读数可能已变, 每次显示都重新读库
		loadData();
	}

	@Override
	public void refresh(Object... param) {
	}

	private void loadData() {
		List<NewPublicMessageBean> list = NewMessageCenterDBAdapter.getInstance(getApplicationContext()).getFirstDimensionList();
		yLog.i(TAG, "消息条数:" + list.size());
		adapter.setList(list);
		// 返回本页时页面还不在窗口上, notifyDataSetChanged 不会重排列表, 所以重新设置adapter
		listMessage.setAdapter(adapter);
		// 没有消息时显示提示
		if (list.size() == 0) {
			listMessage.setVisibility(View.GONE);
			textNoData.setVisibility(View.VISIBLE);
		} else {
			listMessage.setVisibility(View.VISIBLE);
			textNoData.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition reads from the adapter's list, so the bean matches the row that was
		// drawn.
		NewPublicMessageBean bean = (NewPublicMessageBean) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		if ("0".equals(bean.dimensionId)) {
			// 系统推送消息
			NewMessageCenterDBAdapter.getInstance(getApplicationContext()).updateIsReadForMessageId(bean.getMessageId());
			if ("1".equals(bean.getSkipflag())) {
				// 需要中转
				intent.putExtra("newpublicmessage", bean);
				startActivity(intent, "MsgCenTransitionPageActivity", true);
			} else {
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("content", bean.getContent());
				intent.putExtra("time", bean.getAddTime());
				startActivity(intent, "AlrinorSystemInfoActivity", true);
			}
		} else {
			// 问答会话, 未读的由问答页置为已读
			intent.putExtra("dimensionId", bean.dimensionId);
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("dimensionType", bean.dimensionType);
			// isRead is passed as 0 here whatever the row's actual state.
			intent.putExtra("isRead", 0);
			startActivity(intent, "AlrinorAnswerActivity", true);
		}
	}

	//长按列表，显示标为已读和删除
	private void showOperationDialog(final NewPublicMessageBean bean) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View v = LayoutInflater.from(this).inflate(R.layout.messagecenter_operation_dialog, null);
		dialog.setContentView(v);
		v.findViewById(R.id.txtReadMessage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// System messages are marked by message id and conversations by dimension id, the
				// same split onItemClick uses.
				if ("0".equals(bean.dimensionId)) {
					NewMessageCenterDBAdapter.getInstance(getApplicationContext()).updateIsReadForMessageId(bean.getMessageId());
				} else {
					NewMessageCenterDBAdapter.getInstance(getApplicationContext()).updateIsReadForDimensionId(bean.dimensionId);
				}
				loadData();
			}
		});
		v.findViewById(R.id.txtDelMessage).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				// Removes the first-dimension row by its id. The reload afterwards drops it from
				// the list and shows the no-data text if it was the last one.
				NewMessageCenterDBAdapter.getInstance(getApplicationContext()).deleteDataById("table_first_dimension", bean.getId());
				loadData();
			}
		});
	}
}
