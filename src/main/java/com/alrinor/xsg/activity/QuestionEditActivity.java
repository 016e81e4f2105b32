/*
 * Question editing screen that keeps a live character counter of the form "n/60" under the text
 * box. onCreate finds the views and runs the empty processBiz, and only then attaches the text
 * watcher, so the counter changes from the first edit onward.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrinor.xsg.R;

/**
 * 
 * 答问问题编辑界面
 *
 */
public class QuestionEditActivity extends BaseActivity implements View.OnClickListener
{
	private EditText	editContent;
	private TextView	textWordCount;
	private Button		btnSubmit;

	/**
	 * Only displayed in the counter; no filter limits input, so 75 typed characters show "75/60".
	 */
	private final int	MAX_COUNT	= 60;	// 能输入的最大字数

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 加载布局
		loadLayout();

		// 查找组件
		findViewById();

		// 业务逻辑处理
		processBiz();

		// 设置监听
		setListener();
	}

	@Override
	protected void findViewById()
	{
		editContent = (EditText) findViewById(R.id.editContent);
		textWordCount = (TextView) findViewById(R.id.textWordCount);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.question_edit);
	}

	@Override
	protected void processBiz()
	{

	}

	@Override
	public void refresh(Object... param)
	{

	}

	@Override
	protected void setListener()
	{
		editContent.addTextChangedListener(new TextWatcher()
		{

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				String content = editContent.getText().toString();
				// Counts the whole current text rather than using the callback's count, so both
				// deletions and pastes give the true length.
				textWordCount.setText(content.length() + "/" + MAX_COUNT);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		v.getId();
	}

}
