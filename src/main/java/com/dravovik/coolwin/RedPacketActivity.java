/*
 * Lets the user fill in a red packet, either a group one with an amount and a count or a single
 * one with an amount only. The intent flag isRoom, read in onCreate, picks which of the two
 * layouts is shown and which fields the text watcher reads. Each edit to an amount or count field
 * refreshes a ￥ preview and enables or disables the send button. Sending returns an OK result
 * carrying a fixed url extra and, optionally, the greeting as a title, then closes the screen.
 */
package com.dravovik.coolwin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RedPacketActivity extends BaseActivity implements View.OnClickListener{

	private TextView changeType;
	private TextView typeInfo;
	/**
	 * False while the labels describe random amounts per person; onClick flips it, and it changes
	 * only labels and the icon's visibility.
	 */
	private boolean redMoneyType=false;
	private Button btnGroupPutMoney;
	private EditText moneyCount;
	private EditText moneyAmount;
	private EditText moneyAmountOne;
	private EditText greetings;
	private ImageView randomIcon;
	private LinearLayout groupLayout;
	private RelativeLayout oneLayout;
	private TextView money;
	private TextView totalMoney;
	
	/**
	 * Keeps at least one integer digit and exactly two decimals, so 3.5 becomes "3.50" and .5
	 * becomes "0.50".
	 */
	DecimalFormat df=new DecimalFormat("###0.00");
	private boolean isRoom=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		setContentView(R.layout.activity_chat_packet);
		
		// Must be read before initComponent, which uses it to choose the visible layout; the
		// watchers also read it on every edit.
		isRoom=getIntent().getBooleanExtra("isRoom", false);
		initComponent();
		
		
	}
	
	public void initComponent(){
		setTitleContent(R.drawable.back_btn, 0, "发红包");
		mLeftBtn.setOnClickListener(this);
		groupLayout=(LinearLayout)findViewById(R.id.group_main);
		oneLayout=(RelativeLayout)findViewById(R.id.money_layout);
		
		moneyCount=(EditText)findViewById(R.id.et_money_count);
		// One watcher type serves all three fields; it ignores the changed text and rereads the
		// current field contents each time.
		moneyCount.addTextChangedListener(new myTextWatcher());
		moneyAmount=(EditText)findViewById(R.id.et_money_amount);
		moneyAmount.addTextChangedListener(new myTextWatcher());
		moneyAmountOne=(EditText)findViewById(R.id.et_money_amount_one);
		moneyAmountOne.addTextChangedListener(new myTextWatcher());
		greetings=(EditText)findViewById(R.id.et_greetings);
		
		randomIcon=(ImageView)findViewById(R.id.iv_random_icon);
		
		typeInfo=(TextView)findViewById(R.id.tv_type_info);
		changeType=(TextView)findViewById(R.id.tv_change_type);
		changeType.setOnClickListener(this);
		
		money=(TextView)findViewById(R.id.tv_money);
		totalMoney=(TextView)findViewById(R.id.tv_total_money);
		
		btnGroupPutMoney=(Button)findViewById(R.id.btn_group_put_money);
		btnGroupPutMoney.setOnClickListener(this);
		
		if(isRoom){
			groupLayout.setVisibility(View.VISIBLE);
			oneLayout.setVisibility(View.GONE);
		}else{
			groupLayout.setVisibility(View.GONE);
			oneLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch(v.getId()){
			case R.id.left_btn:
				finish();
				break;
			case R.id.tv_change_type:
				// Each tap swaps between the random and fixed wording, so two taps return to the
				// start state.
				if(redMoneyType){
					typeInfo.setText("每人抽到的金额随机,");
					changeType.setText("改为普通红包");
					randomIcon.setVisibility(View.VISIBLE);
					totalMoney.setText("总金额");
					redMoneyType=false;
					
				}else{
					typeInfo.setText("群里每人收到固定金额,");
					changeType.setText("改为拼手气红包");
					
					randomIcon.setVisibility(View.GONE);
					totalMoney.setText("单个金额");
					redMoneyType=true;
				}
				break;
			case R.id.btn_group_put_money:
				// The result holds no amount, count or type; only the url and the optional
				// greeting are returned.
				intent.putExtra("url", "http://www.baidu.com");
				if(greetings.getText().toString()!=null&&!greetings.getText().toString().equals("")){
					intent.putExtra("title", greetings.getText().toString());
				}
				// The title extra is added only when a greeting was typed, so the caller must
				// handle its absence.
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
	
	class myTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String moneyStr;
			String moneyCountStr;
			// Outside a room there is no count field, so the count is fixed at "1" and never
			// blocks the button.
			if(isRoom){
				moneyStr=moneyAmount.getText().toString();
				moneyCountStr=moneyCount.getText().toString();
			}else{
				moneyStr=moneyAmountOne.getText().toString();
				moneyCountStr="1";
			}
			
			Double moneyDouble;
			try{
			moneyDouble =Double.parseDouble(moneyStr);
			money.setText("￥"+df.format(moneyDouble));
			}catch(NumberFormatException e){
				// Empty or unparsable input such as "" or "." counts as zero, which also keeps the
				// button disabled. An input like "0.004" parses but rounds to 0 fen, so it is
				// disabled too.
				moneyDouble=0.00;
				money.setText("￥"+"0.00");
			}
			// The button is enabled only for an amount of at least one fen (what the preview shows
			// as above ￥0.00) and a count above zero.
			if(moneyStr==null||moneyCountStr==null||moneyCountStr.matches("0*")||moneyStr.equals("")||!(Math.round(moneyDouble*100)>0)){
				btnGroupPutMoney.setEnabled(false);
			}else{
				btnGroupPutMoney.setEnabled(true);
			}
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
	

}
