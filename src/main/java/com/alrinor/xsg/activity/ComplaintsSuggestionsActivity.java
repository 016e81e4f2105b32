/*
 * Feedback form with two section tabs, each offering a list of message types loaded from the
 * server's global config. processBiz calls loadNetData, which hides the form, fetches the type
 * list and passes it to processType. processType selects section 0 with its first type and shows
 * the form. Each type entry is a "description:code" string: the description is shown in textChoose
 * and the code is kept in type. Switching tabs restores the last pick of each section through the
 * two remembered positions. Submitting checks the contents and email before sending everything to
 * the feedback request.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ComSuggTypeBean;
import com.alrinor.xsg.bean.FeedBackSubmitBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 
 * 投诉与建议页面
 */
public class ComplaintsSuggestionsActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "ComplaintsSuggestionsActivity";
    private TextView textTab1,textTab2,textChoose;
    private EditText editContents;
    private ImageView imContents;
    private MyEditText editEmail,editCall,editName,editAddress;
    private Button btnSubmit;
    private LinearLayout linBody;
    private RelativeLayout relLogo;
    
    /**
     * Index into typeList and the section sent to the server as sectionType+1. It is -1 until the
     * data loads.
     */
    private int sectionType = -1;//0表示左边的，1表示右边的
    /**
     * Last picked index in each section's value array. Both are -1 until processType sets them to
     * 0, and changeTab uses them directly as array indexes.
     */
    private int typeLeftPosition = -1 , typeRightPosition = -1;
    
    /**
     * The code part, after ':', of the currently chosen type entry. It is sent as the type
     * parameter.
     */
    private String type = "";
    private FeedBackSubmitBean feedBean = null;
    /**
     * 用来存放类型集合
     */
    private ArrayList<ComSuggTypeBean> typeList = new ArrayList<ComSuggTypeBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();		
		findViewById();		
		processBiz();
		setListener();
		
	}
	
	@Override
	protected void findViewById() {
		textTab1 = (TextView) findViewById(R.id.textTab1);
		textTab2 = (TextView) findViewById(R.id.textTab2);
		textChoose = (TextView) findViewById(R.id.textChoose);
		editContents = (EditText) findViewById(R.id.editContents);
		imContents = (ImageView) findViewById(R.id.imContents);
		editEmail = (MyEditText) findViewById(R.id.editEmail);
		editCall = (MyEditText) findViewById(R.id.editCall);
		editName = (MyEditText) findViewById(R.id.editName);
		editAddress = (MyEditText) findViewById(R.id.editAddress);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		linBody = (LinearLayout) findViewById(R.id.linBody);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.complaintssuggestions);
		
	}

	@Override
	protected void processBiz() {
		// Set to 1 before the load starts. processType replaces it with 0 once the list arrives.
		sectionType = 1;
		loadNetData();
		
	}
	

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected void setListener() {
		textTab1.setOnClickListener(this);
		textTab2.setOnClickListener(this);
		textChoose.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		editContents.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 //如果单击某一条item的时候，不要当成文字改变的时候
				if(s.length() == 0){
					// Empty text hides the clear icon.
					imContents.setVisibility(View.INVISIBLE);
				}else if(start==0 && before ==0){
					
					// The icon is shown only when a change starts at position 0 and replaces
					// nothing, such as the first character typed into an empty box. Typing at
					// position 3 leaves its visibility as it was.
					imContents.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		//清空编辑框中内容
		imContents.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged with length 0, which hides the icon
				// again.
				editContents.setText("");
			}
		});
	}
	/**
	 * 初始化数据
	 */
	public void initData(){
		
		// The checks run in order: contents non-empty, email non-empty, then email format with no
		// spaces. The first failure shows a toast and stops. Name, phone and address are optional
		// and are passed on trimmed.
		String contents = editContents.getText().toString().trim();
		String email = editEmail.getText().toString().trim();
		String call = editCall.getText().toString().trim();
		String name = editName.getText().toString().trim();
		String address = editAddress.getText().toString().trim();
		// Platform type "2" is the same value sent when loading the type list in loadNetData.
		String platformtype = "2";
		String version = getResources().getString(R.string.client_ver);
		
		if(contents.length() == 0){
			Toast.makeText(this, "请填写留言内容", Toast.LENGTH_SHORT).show();
			return;
		}
		//如果是空字符串
		if(email.length()==0){
			Toast.makeText(this, "请填写邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		//是否是邮箱格式、或者带有空格
		if(!yUtils.isEmailFormat(email) || email.contains(" ")){
			Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			return;
		}
		// sectionType+1 turns index 0 or 1 into "1" or "2", so the left tab sends "1".
		submitData(email, contents, platformtype, (sectionType+1)+"", type, version, name, call, address);
	}
	/**
	 * 显示留言类型
	 */
	public void showContentDialog(){
			// A new dialog is built on every click, listing the entries of the current section's
			// value array.
			final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
			dialog.show();
			LayoutInflater flater = LayoutInflater.from(this);
			
			final View view = flater.inflate(R.layout.c_s_type_dialog, null);
			dialog.setContentView(view);
			
			final int tempLength = typeList.get(sectionType).value.length;
			yLog.d(TAG, "tempLength==="+tempLength);
			LinearLayout linTypeList = (LinearLayout) view.findViewById(R.id.linTypeList);
			for (int i = 0; i < tempLength; i++) {
				// Each entry is split on ':'. For example, "Delivery:3" shows "Delivery" and
				// stores "3" in type when picked.
				final String desc = typeList.get(sectionType).value[i].split(":")[0];
				final String tempType = typeList.get(sectionType).value[i].split(":")[1];
				final int position = i;
				final View typeItem = flater.inflate(R.layout.comp_sug_type_item, null);
				TextView textItem = (TextView) typeItem.findViewById(R.id.textItem);
				textItem.setText(desc);
				// The last row hides its divider line.
				if(i==tempLength-1){
					typeItem.findViewById(R.id.lineItem).setVisibility(View.GONE);
				}
				typeItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A pick updates the label and type and remembers its position for the
						// current section, so changeTab can restore it later.
						type = tempType;
						textChoose.setText(desc);
						if(sectionType==0){
							//如果是左边的，记住记录点
							typeLeftPosition = position;
						}else if(1==sectionType){
							typeRightPosition = position;
						}
						dialog.cancel();
					}
				});
				linTypeList.addView(typeItem);
			}
	}
	
	/**
	 * 提交数据
	 * @param email    邮箱
	 * @param contents 客户留言文本
	 * @param platformtype 平台类型
	 * @param sectionType 客户留言各个区域的编号
	 * @param type 客户留言各个具体项的编号
	 * @param version 客户端版本号
	 */
	private void submitData(String email,String contents,String platformtype,String sectionType,String type,String version,String name,String call,String address){
		showProgressDialog();
		// The arguments go in this order: email, contents, platform type, device serial, section,
		// type, version, name, phone, address, and a trailing empty string. Name, phone and
		// address are not passed through getEmptyString.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.feedback_submit,
				yUtils.getEmptyString(email),yUtils.getEmptyString(contents),platformtype,yUtils.getEmptyString(yUtils.readTelephoneSerialNum(this)),yUtils.getEmptyString(sectionType),yUtils.getEmptyString(type),yUtils.getEmptyString(version),name,call,address,"");
		requestBean.pageName = "ComplaintsSuggestionsActivity";
		//为了手动关闭对话框
		requestBean.dialogProcessType  = 2;
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
					// When result is true, the server message is shown, the dialog is closed and
					// the page is left. Otherwise a fixed failure toast is shown and the form
					// stays open for another try.
					feedBean = (FeedBackSubmitBean) params[0];
					
					if(feedBean.result){
						Toast.makeText(ComplaintsSuggestionsActivity.this, (feedBean.msg), Toast.LENGTH_SHORT).show();
						closeProgressDialog();
						backPage();
						
					}else{
						Toast.makeText(ComplaintsSuggestionsActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
						closeProgressDialog();
					}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.textTab1:
				// Tapping the tab that is already active does nothing.
				if(sectionType != 0){
					changeTab(0);
				}
				break;
				
			case R.id.textTab2:
				if(1 != sectionType){
					changeTab(1);
				}
				break;
				
			case R.id.textChoose:
				showContentDialog();
				
				break;
				
			case R.id.btnSubmit:
				initData();
				
				break;
	
			default:
				break;
		}
		
	}
	
	/**
	 * Swaps the tab styles, restores the label and type from the target section's remembered
	 * position, and then sets sectionType. For example, pick item 2 on the right tab, switch left,
	 * then switch back: item 2's description is shown again.
	 */
	private void changeTab(int target){
		if(target==0){
			
			textTab1.setBackgroundResource(R.drawable.tap_on);
			textTab1.setTextColor(0xFF333333);
			
			textTab2.setBackgroundColor(0x00000000);
			textTab2.setTextColor(0xFFFFFFFF);
			
			textChoose.setText(typeList.get(target).value[typeLeftPosition].split(":")[0]);
			type = typeList.get(target).value[typeLeftPosition].split(":")[1];
			
			sectionType = 0;
			
		}else if(target==1){
			textTab2.setBackgroundResource(R.drawable.tap_on);
			
			textTab1.setTextColor(0xFFFFFFFF);
			textTab1.setBackgroundColor(0x00000000);
			
			textTab2.setTextColor(0xFF333333);
			
			textChoose.setText(typeList.get(target).value[typeRightPosition].split(":")[0]);
			type = typeList.get(target).value[typeRightPosition].split(":")[1];
			
			sectionType = 1;
		}
	}
	
	/**
	 *  加载留言类型
	 */
	private void loadNetData(){
		// The form stays hidden and the logo shows until processType reveals the form.
		linBody.setVisibility(View.GONE);
		relLogo.setVisibility(View.VISIBLE);
		
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.appclient_globalconfig,
				"2",getString(R.string.client_ver));
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "ComplaintsSuggestionsActivity";
		
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			
			@Override
			public void processData(Object... params) {
				
				// The cast treats params[0] as a list of type beans. processType reads indexes 0
				// and 1, so the list needs two sections.
				typeList =  (ArrayList<ComSuggTypeBean>) params[0];
				
				ComplaintsSuggestionsActivity.this.processType(typeList);
				
			}
		});
	}
	
	/**
	 * 显示已经获取到的数据
	 */
	private void processType(ArrayList<ComSuggTypeBean> list){
        
		textTab1.setText(list.get(0).description);
		textTab2.setText(list.get(1).description);
		
		// Resets to the left tab and to the first entry of both sections, so each tab has a valid
		// remembered position for changeTab.
		sectionType = 0;
		typeLeftPosition = 0 ;
		typeRightPosition = 0 ;
		textChoose.setText(list.get(sectionType).value[typeLeftPosition].split(":")[0]);
		type = list.get(sectionType).value[0].split(":")[1];
		
		linBody.setVisibility(View.VISIBLE);
		relLogo.setVisibility(View.GONE);
	}
	

}
