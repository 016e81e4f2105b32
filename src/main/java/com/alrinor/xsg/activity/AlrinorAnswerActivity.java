/*
 * Shows a question-and-answer conversation for one dimension id, built from the local message
 * database, and lets a signed-in user send a new question. processBiz reads the intent extras and
 * the stored user id, then getAdapterData marks the dimension read, rebuilds the shared list, and
 * hands it to the adapter. A send goes through the checks in onClick and then to
 * sendProductQuestion or sendCommonQuestion, chosen by dimensionType. A tap on a message opens the
 * screen it points to through processReadOperation. A long press offers deletion, which removes
 * the message from both the database and the list.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.AlrinorAnswerAdapter;
import com.alrinor.xsg.bean.AddQuestionBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.pullinfo.bean.InterActionBean;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class AlrinorAnswerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static String TAG = "AlrinorAnswerActivity";
	
	private TextView interactionTitle;
	private ListView qList;
	private AlrinorAnswerAdapter adapter;
	private EditText qcon;
	private Button send;
	private AddQuestionBean questionBean;
	/**
	 * Keys the read-status update, the message query and the common-question request; a missing
	 * extra is replaced with "0" as well.
	 */
	private String dimensionId = "0";
	private String title;
	/**
	 * Taken from the "style_id" extra, or, when that is blank, from the first loaded message that
	 * carries a non-empty style id; sent with product questions.
	 */
	private String styleId;
	/**
	 * 0 means unread, and only then does getAdapterData update the database read flag.
	 */
	private int isRead = 0;
	/**
	 * "0" means signed out; it is read again from preferences before each send.
	 */
	private String userId = "0";
	/**
	 * Chooses between the product and common paths: the greeting row, the long-press guard and the
	 * send method all depend on it.
	 */
	private String dimensionType;
	
    public static String DIMENSION_TYPE_PRODUCT_QUESTION = "1";
    public static String DIMENSION_TYPE_COMMON_QUESTION = "2";
	
	/**
	 * Holds the rows on screen; it is passed to the adapter through setList after every change
	 * made by getAdapterData, the delete dialog and the product send callback.
	 */
	private List<NewQAndAMessageBean> list = new ArrayList<NewQAndAMessageBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views exist only after loadLayout sets the content view, and processBiz
		// needs the views that findViewById stores.
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.alrinor_answer);
	}

	@Override
	protected void findViewById() {
		interactionTitle = (TextView) findViewById(R.id.interaction_title);
		qList = (ListView) findViewById(R.id.qlist);
		qcon = (EditText) findViewById(R.id.qcon);
		send = (Button) findViewById(R.id.send);
	}

	@Override
	protected void setListener() {
		send.setOnClickListener(this);
		qList.setOnItemClickListener(this);
		qList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {		        
		        // Position 0 offers no delete for product questions, where it holds the local
		        // greeting bean, which has no database row.
		        if(arg2>0 || !DIMENSION_TYPE_PRODUCT_QUESTION.equals(dimensionType)){
		            showOperationDialog((NewQAndAMessageBean)arg0.getItemAtPosition(arg2));
		            return true;
		        }
		        // Returning false leaves the long press unconsumed.
		        return false;
		    }
		});
	}
	
	//长按列表，显示删除dialog
	private void showOperationDialog(final NewQAndAMessageBean bean){
	        // The dialog is shown first and its content set afterwards; only the delete option is
	        // made visible.
	        final CustomDialog dialog = new CustomDialog(this,R.style.dialog);
	        dialog.show();
	        
	        View v = LayoutInflater.from(this).inflate(R.layout.messagecenter_operation_dialog, null);
	        dialog.setContentView(v);
	        //调整“已读”和“删除”选项的位置
	        TextView txtRead = (TextView)v.findViewById(R.id.txtReadMessage);
	        txtRead.setVisibility(View.GONE);
	        
	        TextView txtDelMessage = (TextView)v.findViewById(R.id.txtDelMessage);
	        txtDelMessage.setVisibility(View.VISIBLE);
	        txtDelMessage.setOnClickListener(new View.OnClickListener() {
	            
	            public void onClick(View v) {
	                // The dialog closes, the database row is deleted by id, and then the same bean
	                // object is removed from the list before the adapter is refreshed.
	                dialog.cancel();
	                processDelOperation(bean);
	                list.remove(bean);//从list中移除要删除的这条数据
	                adapter.setList(list);
	                adapter.notifyDataSetChanged();
	            }
	        });
	}
	
	//在数据库删除选中的这条item
    private void processDelOperation(NewQAndAMessageBean bean){
        // Deletes by the bean's id from the "table_second_dimension" table.
        NewMessageCenterDBAdapter.getInstance(this).deleteDataById("table_second_dimension", bean.getId());
    }
	
	@Override
	protected void processBiz() {
	    // Sets the global source value before any request from this screen is built.
	    Constant.I_SOURCE_VALUE = BusinessUtils.getSourcid(this);
	    userId = getUserId_2();
	    
		Intent preIntent = getIntent();
		dimensionId = preIntent.getStringExtra("dimensionId");
		if(dimensionId == null){
			dimensionId = "0";
		}
		// A missing extra defaults to 1, so it counts as already read and no database update
		// happens.
		isRead = preIntent.getIntExtra("isRead", 1);
		
		title = preIntent.getStringExtra("title");
		styleId = preIntent.getStringExtra("style_id"); // 第二个维度时是空,第三个维度时必须传
		dimensionType=preIntent.getStringExtra("dimensionType");
		// A blank or missing title falls back to a fixed heading, but the raw title is still what
		// sendCommonQuestion sends.
		if (title != null && title.trim().length() > 0) {
			interactionTitle.setText(title);
		} else {
			interactionTitle.setText("商品提问");
		}

		// The adapter must exist before getAdapterData calls setList on it.
		adapter = new AlrinorAnswerAdapter(this);
		qList.setAdapter(adapter);

		getAdapterData();
	}

	@Override
	public void refresh(Object... param) {

	}
    
	//组装并获取数据
	private void getAdapterData() {
		// 查数据库,更新数据
		if(!"0".equals(userId)&&isRead==0){ //userId不为0且为未读，才更新
		    NewMessageCenterDBAdapter.getInstance(getApplicationContext()).updateIsReadForDimensionId(dimensionId);
		}
		
		// The list is rebuilt from scratch on each call, so the reload after a common send does
		// not duplicate rows.
		list.clear();
		
		// 在list头部加一条公告
		if (DIMENSION_TYPE_PRODUCT_QUESTION.equals(dimensionType)) {
		    NewQAndAMessageBean tempBean = new NewQAndAMessageBean();
		    tempBean.setContent("亲爱的客户您好！客服小微很高兴为您服务，有关产品问题请提问进行咨询，希望我的服务能令您满意！非常感谢！");
		    // Flag "2" draws the greeting as a service reply.
		    tempBean.setFlag("2");
		    list.add(tempBean);
		}
		
		// 组合数据，展示
		List<NewQAndAMessageBean> templist = NewMessageCenterDBAdapter.getInstance(
		        getApplicationContext()).getQAndAMessageWithDimensionId(dimensionId);
		// Database messages for this dimension follow the greeting, if there is one.
		list.addAll(templist);
		adapter.setList(list);

		// 第二，第三维度上传参数
		if (styleId == null || styleId.trim().length() == 0) {
			for (NewQAndAMessageBean bean : list) {
				if (bean.getStyleId() != null && bean.getStyleId().length() > 0) {
					styleId = bean.getStyleId();
					break;
				}
			}
		}
		
		// Scrolls to the newest row; the guard avoids passing -1 when the list is empty.
		if(list.size() > 0){
		    qList.setSelection(list.size()-1);
		}
	}
	
	/**
	 * Reads the id from the private preferences file "alrinor1.8.0". A missing or blank value
	 * becomes "0", which this screen treats as signed out.
	 */
	private String getUserId_2(){
        SharedPreferences sp = getApplicationContext().getSharedPreferences("alrinor1.8.0", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "0");
        if(userId.trim().length()==0){
            userId = "0";
        }
        return userId;
    }
	
	/**
	 * Returns true when the trimmed text is non-empty; text made only of whitespace is rejected
	 * with a toast.
	 */
	private boolean isContentIsValid() {
		boolean valid = true;
		String con = qcon.getText().toString().trim();
		if (con.length() == 0) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_LONG).show();
			valid = false;
		}
		return valid;
	}

	// 检查输入内容是不是太长
	private boolean checkQuestionNum() {
		boolean isLong = false;
		String con = qcon.getText().toString();
		int length = con.length();
		if (length > 300) {
			showDialog("输入字数大于300个字！");
			isLong = true;
		}
		return isLong;
	}
	
	//处理点击内容后的操作
    private void processReadOperation(final NewQAndAMessageBean bean){
        Intent intent=new Intent();
        String targetPageType=bean.targetPageType;
        String targetPage=bean.uri;
        if("3".equals(targetPageType)){  //h5页面
            intent.putExtra("url", targetPage);
            intent.putExtra("pageParams", bean.param);
            startActivity(intent,"WebViewActivity",true);
            
        }else if("2".equals(targetPageType)){  //原生工程页面
            
            if("HomeActivity".equals(targetPage)){  //首页
                startActivity(intent,"HomeActivity",true);
            }else if("GroupBuyActivity".equals(targetPage)){  //团购列表页面
                startActivity(intent,"GroupBuyActivity",true);
            }else if("GroupBuyDetailActivity".equals(targetPage)){  //团详页面
                // Values are read by position only, and key names are ignored: "a=1&b=2" gives
                // productcode "1" and groupid "2".
                String[] params=bean.param.split("&");
                String productcode=getParamValue(params, 0);
                String groupid=getParamValue(params, 1);
                intent.putExtra("productcode", productcode);
                intent.putExtra("groupid", groupid);
                startActivity(intent,"GroupBuyDetailActivity",true);
            }else if("SecondKillListActivity".equals(targetPage)){  //秒杀列表页面
                startActivity(intent,"SecondKillListActivity",true);
            }else if("SecondKillProductDetailActivity".equals(targetPage)){  //秒杀详情页面
                String[] params=bean.param.split("&");
                String productCode=getParamValue(params, 0);
                String killId=getParamValue(params, 1);
                intent.putExtra("productCode", productCode);
                intent.putExtra("killId", killId);
                startActivity(intent,"SecondKillProductDetailActivity",true);
            }else if("PanicBuyListActivity".equals(targetPage)){  //抢购列表页面
                startActivity(intent,"PanicBuyListActivity",true);
            }else if("PanicBuyProductDetailActivity".equals(targetPage)){  //抢购详情页面
                String[] params=bean.param.split("&");
                String productCode=getParamValue(params, 0);
                String killId=getParamValue(params, 1);
                intent.putExtra("productCode", productCode);
                intent.putExtra("killId", killId);
                startActivity(intent,"PanicBuyProductDetailActivity",true);
            }else if("AlrinorPopListActivity".equals(targetPage)){  //最新优惠列表页面
                startActivity(intent,"AlrinorPopListActivity",true);
            }else if("AlrinorSystemInfoActivity".equals(targetPage)){  //普通消息
                intent.putExtra("title", bean.title);
                intent.putExtra("content",bean. content);
                intent.putExtra("time",bean. addTime);
                startActivity(intent,"AlrinorSystemInfoActivity",true);
            }else if("ProductListActivity".equals(targetPage)){  //搜索商品页面
                String[] params=bean.param.split("&");
                String keyword=getParamValue(params, 0);
                String cateid=getParamValue(params, 1);
                // filterquery comes from the sixth pair (index 5); a param with fewer pairs yields
                // "".
                String filterquery=getParamValue(params, 5);
                intent.putExtra("keyword", keyword);
                intent.putExtra("cateid", cateid);
                intent.putExtra("filterquery", filterquery);
                startActivity(intent,"ProductListActivity",true);
            }else{
            	Toast.makeText(this, "此信息数据出错，请您浏览凡客首页", Toast.LENGTH_LONG).show();
                startActivity(intent,"HomeActivity",true);
            }
        }
    }


    /**
     * Returns the text between the first and second "=" of the chosen pair, or "" when the index
     * is past the end or the pair has no value. For example "k=v=w" gives "v", and "k=" splits to
     * just ["k"] and gives "".
     */
    private static String getParamValue(String[] params, int index) {
        if (index >= params.length) {
            return "";
        }
        String[] pair = params[index].split("=");
        return pair.length > 1 ? pair[1] : "";
    }

    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {        
        NewQAndAMessageBean bean=(NewQAndAMessageBean)arg0.getItemAtPosition(arg2);
        processReadOperation(bean);
    }

	/**
	 * Handles the send button and any view with id answer_content_image whose tag holds the image
	 * URL to enlarge.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 发送问题
		case R.id.send:
		    //隐藏键盘
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    // The keyboard is hidden before any check, so it also closes when the send is refused.
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    
		    // Re-reading the preference picks up a login completed in LoginActivity without
		    // recreating this screen.
		    userId=getUserId_2();
			if ("0".equals(userId)) {
				Toast.makeText(this, "登录后才可以发信息哦，请您先登录", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent();
				intent.putExtra("targetPage", "back_AlrinorAnswerActivity");
				startActivity(intent, "LoginActivity", true);

			} else {
				// Empty input is checked before length; each check shows its own message and stops
				// the send.
				if (!isContentIsValid()) {
					return;
				}

				if (checkQuestionNum()) {
					return;
				}
				if (DIMENSION_TYPE_PRODUCT_QUESTION.equals(dimensionType)) {
                    sendProductQuestion(); // 给服务器发一条商品提问
                    
				}else{
				    sendCommonQuestion(); // 给服务器发一条普通提问
				    // This scroll runs right after the request starts, before any reply; the
				    // callback scrolls again after reloading.
				    if(list.size() > 0){
	                    qList.setSelection(list.size()-1);
	                }
	            }
			}
			break;
		// 点击消息中的图片，查看大图
		case R.id.answer_content_image:
			String imgUrl = (String) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("imgUrl", imgUrl);
            startActivity(intent, "MsgBigImageActivity", true);
			break;
		default:
			break;
		}
	}

    /**
     * 给服务器发一个提问，商品提问
     */
	private void sendProductQuestion() {
		
		// If params[0] is null nothing happens and the text stays in the box. Otherwise a customer
		// bubble (flag "1") is added only when result is "true". The bubble lives only in
		// memory, and getAdapterData rebuilds from the database, so a reload drops it.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.question_add,
				userId, styleId, qcon.getText().toString());
		requestBean.pageName = "AlrinorAnswerActivity";
		showProgressDialog();
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					public void processData(Object... params) {
						if (params[0] != null) {
							questionBean = (AddQuestionBean) params[0];
							// The result is trimmed and compared case-insensitively, so "True "
							// counts as success.
							if (!"true".equals(questionBean.result.trim().toLowerCase())) {
								Toast.makeText(AlrinorAnswerActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
								return;
							}
							NewQAndAMessageBean tempBean = new NewQAndAMessageBean();
							// The bubble takes the box's text as it is when the response arrives,
							// and only then is the box cleared.
							tempBean.setContent(qcon.getText().toString());
							tempBean.setFlag("1"); // 1-客户提问，2-客服回复
							// Epoch milliseconds as decimal text, the same format
							// AlrinorSystemInfoActivity parses.
							tempBean.setAddTime(System.currentTimeMillis() + "");
							list.add(tempBean);

							adapter.setList(list);
							qcon.setText("");
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * 发送一个提问 ,  普通提问
	 * */
	private void sendCommonQuestion() {
		
		// Unlike the product request, this one sends the screen title and dimensionId instead of
		// styleId.
		requestBean = RequestMethodUtils.getRequestBeanForMessageCenter(this, R.string.addsmallsecretary,
						userId, title, qcon.getText().toString(), dimensionId);
		requestBean.pageName = "AlrinorAnswerActivity";
		super.showProgressDialog();
		requestExecuteUtils.getDataFromServerForMessageCenter(requestBean,new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				if(params[0] != null){
					InterActionBean bean = (InterActionBean) params[0];					
					int result = bean.result;
					// Only result 1 counts as success; anything else shows the failure toast and
					// leaves the text in the box.
					if(result == 1){
						NewQAndAMessageBean mBean = new NewQAndAMessageBean();
						mBean.setUserId(userId);
						mBean.setDimensionId(dimensionId);
						mBean.setFlag("1");
						mBean.setStyleId("0");
						mBean.setTitle("");
						mBean.setContent(qcon.getText().toString());
						// With a clock at 5000 the question is stored at 4000 and the reply just
						// after at about 5000, so sorting by time keeps the question first.
						mBean.setAddTime((System.currentTimeMillis()-1000) + ""); //修改为-1000是为了让客户发送消息显示在客服回复消息的前面
						mBean.setIsRead(1);
						NewMessageCenterDBAdapter.getInstance(getApplicationContext()).saveQandAMessage(mBean);
						
						if(bean.msg.trim().length()>0){ //接口返回的内容作为客服自动回复保存
                            NewQAndAMessageBean autoReplyBean = new NewQAndAMessageBean();
                            autoReplyBean.dimensionId = dimensionId;
                            autoReplyBean.flag = "2";
                            autoReplyBean.styleId = "";
                            autoReplyBean.title = "";
                            autoReplyBean.content=bean.msg;
                            autoReplyBean.isRead = 1;
                            autoReplyBean.addTime = System.currentTimeMillis()+"";
                            NewMessageCenterDBAdapter.getInstance(getApplicationContext()).saveQandAMessage(autoReplyBean);
                        }
						
						// Both rows are saved before getAdapterData reloads from the database, so
						// they appear in the rebuilt list; the list is then non-empty, so the
						// final scroll index is at least 0.
						qcon.setText("");
						getAdapterData();
						adapter.notifyDataSetChanged();
						qList.setSelection(list.size()-1);
					}else{
						Toast.makeText(AlrinorAnswerActivity.this,"发送失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}


    /**
     * Shows a one-button notice with the cancel area hidden; Back, Home, Menu and Search close it,
     * and returning false still lets each key reach its default handling.
     */
    private void showDialog(String text) {
        final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
        dialog.show();
        View view = LayoutInflater.from(this).inflate(
                R.layout.exception_dialog, null);
        dialog.setContentView(view);
        TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
        ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        RelativeLayout cancelLayout = (RelativeLayout)view.findViewById(R.id.cancelLayout);
        cancelLayout.setVisibility(View.GONE);
        
        txtTitle.setText("温馨提示");
        txtSure.setText("知道了");
        txtMsg.setGravity(Gravity.LEFT);
        txtMsg.setText(text);
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_HOME
                        || keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    dialog.cancel();
                }
                return false;
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
