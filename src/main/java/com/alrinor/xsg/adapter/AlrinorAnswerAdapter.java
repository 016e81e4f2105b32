/*
 * Binds question-and-answer message beans to rows of one layout that holds a question block and an
 * answer block, and each row shows exactly one of them. Callers fill the list through setList or
 * addList, and getView reads it by position and reuses rows through a ViewHolder kept as the
 * view's tag. Answer photos are loaded through the yLogicProcess object taken in the constructor.
 * Taps on a photo go to the context, so the context must be a BaseActivity that implements
 * View.OnClickListener.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlrinorAnswerAdapter extends BaseAdapter {
    
    private static String TAG = "AlrinorAnswerAdapter";
    
    private Context context;
    
    /**
     * Starts empty, so getCount is 0 until setList or addList supplies items.
     */
    private List<NewQAndAMessageBean> list = new ArrayList<NewQAndAMessageBean>();
    
    private yLogicProcess logicProcess;
    
    public AlrinorAnswerAdapter(Context con) {
        this.context = con;
        logicProcess = yLogicProcess.getInstanceofLogic();
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Appends to the current list, which after setList is the caller's own list object. Neither
     * method notifies the list view, so the caller has to call notifyDataSetChanged.
     */
    public void addList(List<NewQAndAMessageBean> l){
        this.list.addAll(l);
    }
    
    /**
     * Keeps the reference instead of copying it, so later changes the caller makes to l show up
     * here.
     */
    public void setList(List<NewQAndAMessageBean> l) {
        this.list = l;
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.alrinor_answer_item, null);
            holder.question = (RelativeLayout) convertView.findViewById(R.id.question);
            holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
            holder.questionDate = (TextView) convertView.findViewById(R.id.question_date);
            holder.answer = (RelativeLayout) convertView.findViewById(R.id.answer);
            holder.answerContent = (TextView) convertView.findViewById(R.id.answer_content);
            holder.answerDate = (TextView) convertView.findViewById(R.id.answer_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // 默认设置两个都隐藏
        holder.question.setVisibility(View.GONE);
        holder.answer.setVisibility(View.GONE);
        
        // Both blocks are hidden first because a reused row may still show the block of its
        // previous item, and only one branch below turns a block back on.
        NewQAndAMessageBean bean = list.get(position);
        String time = "";
        // Only the flag string "1" counts as a question; null or any other value falls through to
        // the answer branch.
        if("1".equals(bean.getFlag())){ // 是提问
            holder.question.setVisibility(View.VISIBLE);
            holder.questionContent.setText(bean.content);
            
            // The add time is read as epoch milliseconds and formatted by yUtils.getStringDate,
            // and a non-numeric string makes Long.parseLong throw out of getView. A null or empty
            // time clears the text, so a reused row shows no stale date.
            if(bean.getAddTime() != null && !bean.getAddTime().equals("")){
                time = bean.getAddTime();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Long.parseLong(time));
                holder.questionDate.setText(yUtils.getStringDate(c.getTime()));
            } else {
                holder.questionDate.setText("");
            }
            
        } else{ // 是回复
            holder.answer.setVisibility(View.VISIBLE);
            holder.answerContent.setText(bean.content);
            
            String contentphotourl = bean.contentphotourl;
            if(contentphotourl != null && contentphotourl.trim().length() > 0) {
                // Answers without a photo URL hide the image view in the else branch below.
                holder.answerContentImage = (ImageView) convertView.findViewById(R.id.answer_content_image);
                try {
                    // A malformed string makes new URL throw, and the catch block then hides the
                    // image, so only strings that parse as URLs reach setImageView.
                    URL picUrl = new URL(contentphotourl);
                    // 异步下载
                    int i = (int) (70 * BaseActivity.displayMetrics.density);
                    logicProcess.setImageView((BaseActivity)context, holder.answerContentImage, 
                            picUrl.toString(), R.drawable.default_70x70, "answer/");
                    holder.answerContentImage.setVisibility(View.VISIBLE);
                    // The activity handles photo taps, and the tag carries the large-photo URL for
                    // its handler to read.
                    holder.answerContentImage.setOnClickListener((View.OnClickListener) context);
                    holder.answerContentImage.setTag(bean.contentBigphotourl);
                    yLog.i(TAG, "OK--- contentphotourl 是：" + contentphotourl );
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.answerContentImage.setVisibility(View.GONE);
                    yLog.i(TAG, "ERROR--- contentphotourl 是：" + contentphotourl );
                }
                
            } else {
                holder.answerContentImage = (ImageView) convertView.findViewById(R.id.answer_content_image);
                holder.answerContentImage.setVisibility(View.GONE);
            }
            
            if(bean.getAddTime() != null && !bean.getAddTime().equals("")){
                time = bean.getAddTime();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Long.parseLong(time));
                holder.answerDate.setText(yUtils.getStringDate(c.getTime()));
            } else {
                holder.answerDate.setText("");
            }
            
        }
        
        return convertView;
    }
    
    /**
     * Caches the views found at inflation; answerContentImage is the exception and is filled in on
     * each bind.
     */
    private class ViewHolder{
        RelativeLayout question;
        TextView questionContent;
        TextView questionDate;
        RelativeLayout answer;
        TextView answerContent;
        ImageView answerContentImage;
        TextView answerDate;
    }

}
