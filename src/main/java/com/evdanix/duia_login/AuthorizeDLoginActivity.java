/*
 * Displays an authorization screen with an icon and a user name taken from LoginConfig. It reports
 * the user's choice through ThirdLoginLauncher.launch: code 200 when the authorize button is
 * tapped, and code 400 when the back area or the system back key is used.
 */
package com.evdanix.duia_login;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AuthorizeDLoginActivity extends Activity {
	
	RelativeLayout backView;
	
	ImageView loginIcon;
	
	TextView nameText;
	
	Button loginButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlogin_authorize_layout);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up and filled on every resume, so the icon and name show the current
		// LoginConfig values each time the screen returns to the foreground.
		initViews();
	}
	
	private void initViews(){
		backView = (RelativeLayout) findViewById(R.id.dlogin_back);
		loginIcon = (ImageView) findViewById(R.id.login_icon);
		nameText = (TextView) findViewById(R.id.dlogin_name);
		loginButton = (Button) findViewById(R.id.authorize_dlogin_btn);
		
		Drawable iconDraw = LoginConfig.getLoginIcon(this);
		// With no icon, the layout's default image stays in place.
		if(iconDraw != null){
			loginIcon.setImageDrawable(iconDraw);
		}
		String name = LoginConfig.getUserName(this);
		nameText.setText(name);
		
		
		backView.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
	}
	
	
	@Override
	public void onBackPressed() {
		// super finishes the activity first, and the launch call after it still reports code 400
		// with no key.
		super.onBackPressed();
		ThirdLoginLauncher.launch(
				AuthorizeDLoginActivity.this,
				400,
				AuthorizeDLoginActivity.this, 
				null);
	}
	
	/**
	 * One listener serves both clickable views and branches on the view id; taps on any other id
	 * are ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(R.id.dlogin_back == v.getId()){
				ThirdLoginLauncher.launch(
						AuthorizeDLoginActivity.this,
						400,
						AuthorizeDLoginActivity.this, 
						null);
			}else if(R.id.authorize_dlogin_btn == v.getId()){
				ThirdLoginLauncher.launch(
						AuthorizeDLoginActivity.this, 
						200,
						AuthorizeDLoginActivity.this, 
						null);
			}
		}
	};
	

}
