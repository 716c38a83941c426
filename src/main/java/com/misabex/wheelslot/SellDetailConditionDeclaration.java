/*
 * Collects a seller's condition declaration for one vehicle and posts it to an auction through
 * CreateAuctionDisclosureService. onCreate reads the vehicle ids from the launching intent, seeds
 * default answers in string fields, and wires each switch, choice button, the tyre spinner and the
 * date dialog to overwrite one of those fields. Nothing can be posted until both checkboxes are
 * ticked, which reveals the two post controls. Either post control asks for confirmation and then
 * passes all the fields, in a fixed order, to the service with a base URL read from resources. The
 * footer icons restyle themselves and open other screens, and the logo opens
 * AddAuctionDamagePhoto.
 */
package com.misabex.wheelslot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.misabex.wheelslot.restservice.CreateAuctionDisclosureService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also its own spinner listener, so onItemSelected below receives the
 * tyre-condition choices.
 */
@SuppressLint({ "NewApi", "ShowToast" })
public class SellDetailConditionDeclaration extends Activity implements
		AdapterView.OnItemSelectedListener {

	// Logo image; tapping it opens AddAuctionDamagePhoto.
	ImageView imgBack;

	// Calendar, dialog and view belong to the date picker built in onCreateDialog. The dialog
	// stays null until the first call and is then reused.
	private CalendarView calendar;
	private Dialog dialog;
	private View view;
	// Each onCreate fills all five entries with new TextViews of this instance.
	TextView[] mDotsText = new TextView[5];
	// Row that receives the five dot TextViews created at the end of onCreate.
	private LinearLayout mDotsLayout;
	// Set from mDotsText.length, so the dot loop follows the array size.
	private int mDotsCount;
	// Path inside the app's assets. Typeface.createFromAsset fails if no font exists there.
	String fontPath = "fonts/OpenSansLight.ttf";
	Typeface tf;
	ImageView launch, mybids, activity, profile, my_listing,imgNext;
	TextView launchText, mybidsText, activityText, profileText, my_listingText;
	// Adapter that shows tyreConditions in the spinner. Its positions are the ones onItemSelected
	// turns into tire codes.
	ArrayAdapter<String> dataAdapter;
	// Hidden in onCreate and shown only while both checkboxes are ticked.
	Button btnPostToAuction;
	// Accident buttons form a single choice that writes accident_brand as "1" to "4". The lien
	// pair writes vehicle_lien as "Y" or "N".
	Button btnAccident_Salvage, btnAccident_Rebuilt, btnAccident_Irreparable,
			btnAccident_None, btnVehicle_Lien_yes, btnVehicle_Lienno;
	// Market buttons set the auction_for_us and auction_for_ca pair.
	Button btnMarket_US, btnMarket_Canada, btnMarket_Both;
	// The out-of-stock pair writes out_of_stock and shows or hides the date row. The engine-repair
	// pair writes engine_repair.
	Button btnOutStock_yes, btnOutStock_no, btnEngineRep_Yes, btnEngineRep_No;
	// etTyreCondition works only as a tap target that reveals the spinner. The reserve price is
	// read as raw text when posting, with no check in this class.
	EditText etTyreCondition, et_Reserve_Price;
	private EditText etdatePicker;
	// Both must be ticked before either post control appears or works.
	CheckBox cbxAgreement, cbxRead_Veryfy;
	// Windshield buttons write winshield as "1", "2" or "3".
	Button WinsCond_Normal, WinsCond_Chipped, WinsCond_Cracked;
	// Hidden the first time both checkboxes are ticked; nothing in this class shows it again.
	ImageView vinnoSendDummy;
	// Holds the availability date field. It is visible only after the out-of-stock Yes button is
	// tapped.
	LinearLayout datePickerLayout;
	// Each switch maps its checked state to "on" or "off" in its own string field.
	Switch  switch_out, switch_daily, 
			switch_fire, switch_immersed, switch__police, switch_taxi, 
			switch_theft,switch_airbag,switch_total;

	// Form state, kept as the exact strings handed to the service. onCreate seeds some of them and
	// the listeners overwrite them. The ids come from the intent, and date_of_availability and
	// reserve_price are read when posting.
	String out_of_province_vehicle, daily_rental, fire_damaged, immersed_water,
			police_cruiser, tax_limo, theft_recovery,
			date_of_availability, airbag_missing, engine_repair, winshield,
			tire, accident_brand, vehicle_lien,
			auction_for_us, auction_for_ca, reserve_price, vin_id, out_of_stock,
			vehicle_id, car_type, auction_end_time, airbag_missingTotal__Insurer;

	// Hidden until etTyreCondition is tapped. Its selection sets tire.
	Spinner spinTyreCondition;
	// Six labels. Their order decides the tire code each position maps to.
	List<String> tyreConditions;

	// Builds the screen in one pass: layout, defaults, listeners, spinner, title, step dots,
	// footer and back logo. Listeners made early refer to btnPostToAuction and imgNext, which are
	// assigned further down. This works because the callbacks only run after onCreate has
	// returned.
	@SuppressLint({ "CutPasteId" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sell_detail_cond_decl);

		datePickerLayout = (LinearLayout) findViewById(R.id.etdatePicker_LinearLayout);
		vinnoSendDummy = (ImageView) findViewById(R.id.vinnosendDummy);

		// These are the values sent if the seller never touches the matching control. For example,
		// accident_brand "4" is the code btnAccident_None writes, and vehicle_lien "N" is what the
		// No button writes. auction_for_us is not seeded and stays null until a market button is
		// tapped. tire stays null until the spinner reports a selection.
		try {
			out_of_province_vehicle = "off";
			daily_rental = "off";
			fire_damaged = "off";
			immersed_water = "off";
			police_cruiser = "off";
			tax_limo = "off";
			theft_recovery = "off";
			airbag_missing = "off";
			airbag_missingTotal__Insurer="off";
			engine_repair = "off";
			winshield = "1";
			accident_brand = "4";
			vehicle_lien = "N";
			auction_for_ca = "1";
			out_of_stock = "0";
		} catch (Exception e) {
			e.printStackTrace();
		}

		cbxAgreement = (CheckBox) findViewById(R.id.checkBox_Agreement);
		cbxRead_Veryfy = (CheckBox) findViewById(R.id.checkBox_Read_Veryfy);

		// Both checkbox listeners run the same test, so the order of ticking does not matter.
		// auction_end_time is set to "60" only in this branch. Since the post controls appear only
		// after this branch runs, the field is always "60" whenever a post happens.
		cbxAgreement.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (cbxAgreement.isChecked()
							&& cbxRead_Veryfy.isChecked()) {
						btnPostToAuction.setVisibility(View.VISIBLE);
						imgNext.setVisibility(View.VISIBLE);
						auction_end_time = "60";
						vinnoSendDummy.setVisibility(View.GONE);
					} else {
						// Unticking either box hides both post controls again, but
						// auction_end_time keeps its value.
						btnPostToAuction.setVisibility(View.GONE);
						imgNext.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		cbxRead_Veryfy
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						try {
							if (cbxRead_Veryfy.isChecked()
									&& cbxAgreement.isChecked()) {
								btnPostToAuction.setVisibility(View.VISIBLE);
								imgNext.setVisibility(View.VISIBLE);
								auction_end_time = "60";
								vinnoSendDummy.setVisibility(View.GONE);
							} else {
								btnPostToAuction.setVisibility(View.GONE);
								imgNext.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		// The launching intent must carry extras: getExtras returns null when there are none, and
		// these calls would then throw in onCreate.
		Intent intent = getIntent();
		vehicle_id = intent.getExtras().getString("vehicle_id");
		car_type = intent.getExtras().getString("car_type");
		vin_id = intent.getExtras().getString("vin_id");

		etdatePicker = (EditText) findViewById(R.id.etdatePicker);
		// Tapping the field opens the calendar dialog. The view id passed to onCreateDialog is not
		// used there.
		etdatePicker.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					onCreateDialog(v.getId()).show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// The date row starts hidden and appears only after out-of-stock Yes is tapped.
		datePickerLayout.setVisibility(View.GONE);

		// Each switch listener below follows the same pattern: checked writes "on" and unchecked
		// writes "off" into one field. Any field whose switch is never touched keeps the "off"
		// default from above.
		switch_out = (Switch) findViewById(R.id.switch_out);
		switch_out.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						out_of_province_vehicle = "on";
					} else {
						out_of_province_vehicle = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch_daily = (Switch) findViewById(R.id.switch_daily);
		switch_daily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						daily_rental = "on";
					} else {
						daily_rental = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch_fire = (Switch) findViewById(R.id.switch_fire);
		switch_fire.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						fire_damaged = "on";
					} else {
						fire_damaged = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch_immersed = (Switch) findViewById(R.id.switch_immersed);
		switch_immersed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						immersed_water = "on";
					} else {
						immersed_water = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch__police = (Switch) findViewById(R.id.switch_police);
		switch__police.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						police_cruiser = "on";
					} else {
						police_cruiser = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch_taxi = (Switch) findViewById(R.id.switch_taxi);
		switch_taxi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						tax_limo = "on";
					} else {
						tax_limo = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch_theft = (Switch) findViewById(R.id.switch_theft);
		switch_theft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						theft_recovery = "on";
					} else {
						theft_recovery = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		switch_airbag = (Switch) findViewById(R.id.switch_airbag);
		switch_airbag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						airbag_missing = "on";
					} else {
						airbag_missing = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// This switch writes airbag_missingTotal__Insurer, not airbag_missing. The two values are
		// sent as separate arguments.
		switch_total = (Switch) findViewById(R.id.switch_total);
		switch_total.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					if (isChecked) {
						airbag_missingTotal__Insurer = "on";
					} else {
						airbag_missingTotal__Insurer = "off";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btnEngineRep_Yes = (Button) findViewById(R.id.btnEngineRepair_yes);
		btnEngineRep_No = (Button) findViewById(R.id.btnEngineRepair_no);
		WinsCond_Normal = (Button) findViewById(R.id.btnWinshieldCondition_normal);
		WinsCond_Chipped = (Button) findViewById(R.id.btnWinshieldCondition_chipped);
		WinsCond_Cracked = (Button) findViewById(R.id.btnWinshieldCondition_cracked);

		etTyreCondition = (EditText) findViewById(R.id.et_TyreCondition);
		// Not focusable, so a tap fires the click listener below instead of giving the field focus
		// and the keyboard.
		etTyreCondition.setFocusable(false);
		etTyreCondition.setClickable(true);
		spinTyreCondition = (Spinner) findViewById(R.id.spin_Tyre_Condition);
		// Selections go to onItemSelected in this class, which turns the position into the tire
		// code.
		spinTyreCondition.setOnItemSelectedListener(this);
		tyreConditions = new ArrayList<String>();

		tyreConditions.add("Good");
		tyreConditions.add("Average");
		tyreConditions.add("Need 1 Tire");
		tyreConditions.add("Need 2 Tire");
		tyreConditions.add("Need 3 Tire");
		tyreConditions.add("Need 4 Tire");
		dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, tyreConditions);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinTyreCondition.setAdapter(dataAdapter);
		// Hidden until etTyreCondition is tapped. Nothing in this class hides it again.
		spinTyreCondition.setVisibility(View.GONE);

		// Each choice group uses the same styling. The tapped button gets a black background and
		// silver text, and the others get #dcdcdc with black text, so exactly one looks selected.
		// Yes writes "on" and No writes "off".
		btnEngineRep_Yes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				engine_repair = "on";
				btnEngineRep_Yes.setBackgroundColor(Color.parseColor("#000000"));
				btnEngineRep_Yes.setTextColor(getResources().getColor(
						R.color.silver));

				btnEngineRep_No.setBackgroundColor(Color.parseColor("#dcdcdc"));
				btnEngineRep_No.setTextColor(getResources().getColor(
						R.color.black));
			}
		});

		btnEngineRep_No.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				engine_repair = "off";
				btnEngineRep_No
						.setBackgroundColor(Color.parseColor("#000000"));
				btnEngineRep_No.setTextColor(getResources().getColor(
						R.color.silver));

				btnEngineRep_Yes
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				btnEngineRep_Yes.setTextColor(getResources().getColor(
						R.color.black));

			}
		});

		// Windshield codes are "1" for Normal, "2" for Chipped and "3" for Cracked. The "1"
		// default set above matches Normal.
		WinsCond_Normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				winshield = "1";
				WinsCond_Normal.setBackgroundColor(Color.parseColor("#000000"));
				WinsCond_Normal.setTextColor(getResources().getColor(
						R.color.silver));

				WinsCond_Chipped
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				WinsCond_Chipped.setTextColor(getResources().getColor(
						R.color.black));

				WinsCond_Cracked
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				WinsCond_Cracked.setTextColor(getResources().getColor(
						R.color.black));

			}
		});
		WinsCond_Chipped.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				winshield = "2";
				WinsCond_Normal
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				WinsCond_Normal.setTextColor(getResources().getColor(
						R.color.black));

				WinsCond_Chipped
						.setBackgroundColor(Color.parseColor("#000000"));
				WinsCond_Chipped.setTextColor(getResources().getColor(
						R.color.silver));

				WinsCond_Cracked
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				WinsCond_Cracked.setTextColor(getResources().getColor(
						R.color.black));

			}
		});
		WinsCond_Cracked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				winshield = "3";
				WinsCond_Normal
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				WinsCond_Normal.setTextColor(getResources().getColor(
						R.color.black));

				WinsCond_Chipped
						.setBackgroundColor(Color.parseColor("#dcdcdc"));
				WinsCond_Chipped.setTextColor(getResources().getColor(
						R.color.black));

				WinsCond_Cracked
						.setBackgroundColor(Color.parseColor("#000000"));
				WinsCond_Cracked.setTextColor(getResources().getColor(
						R.color.silver));
			}
		});

		// Shows the spinner. Picking an item sets tire but does not change this field's text.
		etTyreCondition.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				spinTyreCondition.setVisibility(Spinner.VISIBLE);
			}
		});

		btnAccident_Salvage = (Button) findViewById(R.id.btnAccidentDam_Salvage);
		btnAccident_Rebuilt = (Button) findViewById(R.id.btnAccidentDam_Rebuilt);
		btnAccident_Irreparable = (Button) findViewById(R.id.btnAccidentDam_Irreparable);
		btnAccident_None = (Button) findViewById(R.id.btnAccidentDam_None);

		btnVehicle_Lien_yes = (Button) findViewById(R.id.btnVehicle_Lien_yes);
		btnVehicle_Lienno = (Button) findViewById(R.id.btnVehicle_Lien_no);
		btnMarket_US = (Button) findViewById(R.id.btnMarket_US);
		btnMarket_Canada = (Button) findViewById(R.id.btnMarket_Canada);
		btnMarket_Both = (Button) findViewById(R.id.btnMarket_Both);
		btnOutStock_yes = (Button) findViewById(R.id.btnOutStock_yes);
		btnOutStock_no = (Button) findViewById(R.id.btnOutStock_no);

		et_Reserve_Price = (EditText) findViewById(R.id.et_reserve_price);
		btnPostToAuction = (Button) findViewById(R.id.btnPostToAuction);
		// Hidden until both checkboxes are ticked; see the checkbox listeners above.
		btnPostToAuction.setVisibility(View.GONE);

		// Accident codes are "1" for Salvage, "2" for Rebuilt, "3" for Irreparable and "4" for
		// None. Each handler restyles all four buttons.
		btnAccident_Salvage
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							accident_brand = "1";
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnAccident_Salvage.setBackgroundColor(Color
								.parseColor("#000000"));
						btnAccident_Salvage.setTextColor(getResources()
								.getColor(R.color.silver));

						btnAccident_Rebuilt.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Rebuilt.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_Irreparable.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Irreparable.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_None.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_None.setTextColor(getResources().getColor(
								R.color.black));

					}
				});

		btnAccident_Rebuilt
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						try {
							accident_brand = "2";
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnAccident_Salvage.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Salvage.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_Rebuilt.setBackgroundColor(Color
								.parseColor("#000000"));
						btnAccident_Rebuilt.setTextColor(getResources()
								.getColor(R.color.silver));

						btnAccident_Irreparable.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Irreparable.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_None.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_None.setTextColor(getResources().getColor(
								R.color.black));
					}
				});

		btnAccident_Irreparable
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						try {
							accident_brand = "3";
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnAccident_Salvage.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Salvage.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_Rebuilt.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Rebuilt.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_Irreparable.setBackgroundColor(Color
								.parseColor("#000000"));
						btnAccident_Irreparable.setTextColor(getResources()
								.getColor(R.color.silver));

						btnAccident_None.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_None.setTextColor(getResources().getColor(
								R.color.black));
					}
				});

		btnAccident_None
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {

						try {
							accident_brand = "4";
						} catch (Exception e) {
							e.printStackTrace();
						}

						btnAccident_Salvage.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Salvage.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_Rebuilt.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Rebuilt.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_Irreparable.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnAccident_Irreparable.setTextColor(getResources()
								.getColor(R.color.black));

						btnAccident_None.setBackgroundColor(Color
								.parseColor("#000000"));
						btnAccident_None.setTextColor(getResources().getColor(
								R.color.silver));
					}
				});

		// Lien Yes writes "Y" and restyles the pair.
		btnVehicle_Lien_yes
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						
						try {
							vehicle_lien = "Y";
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						btnVehicle_Lien_yes.setBackgroundColor(Color
								.parseColor("#000000"));
						btnVehicle_Lien_yes.setTextColor(getResources()
								.getColor(R.color.silver));

						btnVehicle_Lienno.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnVehicle_Lienno.setTextColor(getResources().getColor(
								R.color.black));
					}
				});

		// Lien No writes "N" and also shows a short toast with the stored value.
		btnVehicle_Lienno
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {

						try {
							vehicle_lien = "N";
							Toast.makeText(SellDetailConditionDeclaration.this,
									"vehicle_lien=" + vehicle_lien,
									Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}

						btnVehicle_Lien_yes.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnVehicle_Lien_yes.setTextColor(getResources()
								.getColor(R.color.black));

						btnVehicle_Lienno.setBackgroundColor(Color
								.parseColor("#000000"));
						btnVehicle_Lienno.setTextColor(getResources()
								.getColor(R.color.silver));
					}
				});

		// US alone leaves auction_for_us "1" and auction_for_ca "0". Canada alone gives the
		// reverse, and Both sets both to "1". Before any tap the pair is ca "1" with us null.
		btnMarket_US.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				try {
					auction_for_us = "1";
					if (auction_for_us == "1") {
						auction_for_ca = "0";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				btnMarket_US.setBackgroundColor(Color.parseColor("#000000"));
				btnMarket_US.setTextColor(getResources().getColor(
						R.color.silver));

				btnMarket_Canada.setBackgroundColor(Color
						.parseColor("#dcdcdc"));
				btnMarket_Canada.setTextColor(getResources().getColor(
						R.color.black));

				btnMarket_Both.setBackgroundColor(Color.parseColor("#dcdcdc"));
				btnMarket_Both.setTextColor(getResources().getColor(
						R.color.black));

			}
		});

		btnMarket_Canada
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						try {
							auction_for_ca = "1";
							if (auction_for_ca == "1")
								auction_for_us = "0";
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnMarket_US.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnMarket_US.setTextColor(getResources().getColor(
								R.color.black));

						btnMarket_Canada.setBackgroundColor(Color
								.parseColor("#000000"));
						btnMarket_Canada.setTextColor(getResources().getColor(
								R.color.silver));

						btnMarket_Both.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnMarket_Both.setTextColor(getResources().getColor(
								R.color.black));

					}
				});

		btnMarket_Both.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				try {
					auction_for_ca = "1";
					auction_for_us = "1";
				} catch (Exception e) {
					e.printStackTrace();
				}

				btnMarket_US.setBackgroundColor(Color.parseColor("#dcdcdc"));
				btnMarket_US.setTextColor(getResources().getColor(R.color.black));

				btnMarket_Canada.setBackgroundColor(Color.parseColor("#dcdcdc"));
				btnMarket_Canada.setTextColor(getResources().getColor(
						R.color.black));

				btnMarket_Both.setBackgroundColor(Color.parseColor("#000000"));
				btnMarket_Both.setTextColor(getResources().getColor(
						R.color.silver));

			}
		});

		// Out-of-stock Yes writes "1" and shows the date row. No writes "0" and hides the row, but
		// it does not clear the date field or date_of_availability.
		btnOutStock_yes
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						datePickerLayout.setVisibility(View.VISIBLE);

						try {
							out_of_stock = "1";
						} catch (Exception e) {
							e.printStackTrace();
						}
						btnOutStock_yes.setBackgroundColor(Color
								.parseColor("#000000"));
						btnOutStock_yes.setTextColor(getResources().getColor(
								R.color.silver));

						btnOutStock_no.setBackgroundColor(Color
								.parseColor("#dcdcdc"));
						btnOutStock_no.setTextColor(getResources().getColor(
								R.color.black));
					}
				});

		btnOutStock_no.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				datePickerLayout.setVisibility(View.GONE);
				try {
					out_of_stock = "0";
				} catch (Exception e) {
					e.printStackTrace();
				}
				btnOutStock_yes.setBackgroundColor(Color.parseColor("#dcdcdc"));
				btnOutStock_yes.setTextColor(getResources().getColor(R.color.black));

				btnOutStock_no.setBackgroundColor(Color.parseColor("#000000"));
				btnOutStock_no.setTextColor(getResources().getColor(R.color.silver));
			}
		});

		// Posting needs a confirmation. Only YES builds and runs the service, and NO just closes
		// the dialog.
		btnPostToAuction.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(SellDetailConditionDeclaration.this);
				alertDialog.setTitle("WL Auction");
				alertDialog
						.setMessage("Are you sure you want to post this vehicle to auction?");

				alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The date is read from the field at confirm time. If no date was ever
							// submitted, this is whatever text the field holds, and an empty field
							// gives an empty string.
							date_of_availability = etdatePicker.getText().toString();
							reserve_price = et_Reserve_Price.getText().toString();
							// base URL....

							Context context = SellDetailConditionDeclaration.this.getApplicationContext();
							// The base URL comes from the live_url string resource. The leading ""
							// concatenation produces the same string.
							String base_Url = ""+ context.getString(R.string.live_url);
							System.out.println("base Url----" + base_Url);
							// All arguments are positional strings, so their order must match the
							// service constructor. Swapping two adjacent flags would compile and
							// silently send the wrong answers.
							new CreateAuctionDisclosureService(
									SellDetailConditionDeclaration.this,
									vehicle_id, car_type, vin_id,
									reserve_price, auction_for_ca,
									auction_for_us, out_of_stock,
									date_of_availability,
									out_of_province_vehicle, daily_rental,
									fire_damaged, immersed_water,
									police_cruiser, tax_limo, theft_recovery,
									airbag_missing,airbag_missingTotal__Insurer ,engine_repair,
									winshield, tire, vehicle_lien,
									accident_brand, auction_end_time,
									base_Url).execute();
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				alertDialog.show();

			}
		});

		// The same font is applied to the title and all five footer labels.
		tf = Typeface.createFromAsset(this.getAssets(), fontPath);
		TextView title = (TextView) findViewById(R.id.titleLabel);
		title.setText(getString(R.string.sell_detail));

		title.setTypeface(tf);

		mDotsLayout = (LinearLayout) findViewById(R.id.dotcount);
		// mDotsCount follows the array length, so the loop creates five dots and adds each one to
		// the row in order.
		mDotsCount = mDotsText.length;

		for (int i = 0; i < mDotsCount; i++) {

			mDotsText[i] = new TextView(this);
			mDotsText[i].setText(".");
			mDotsText[i].setTextSize(45);
			mDotsText[i].setTypeface(null, Typeface.BOLD);
			mDotsText[i].setTextColor(Color.parseColor("#848484"));

			mDotsLayout.addView(mDotsText[i]);

		}

		// Draws the fourth of the five dots lighter than the grey ones.
		mDotsText[3].setTextColor(Color.parseColor("#f2f2f2"));

		// Footer starts

		launch = (ImageView) findViewById(R.id.launch);
		launchText = (TextView) findViewById(R.id.launchText);
		launchText.setTypeface(tf);

		mybids = (ImageView) findViewById(R.id.mybids);
		mybidsText = (TextView) findViewById(R.id.mybidsText);
		mybidsText.setTypeface(tf);

		activity = (ImageView) findViewById(R.id.activity);
		activityText = (TextView) findViewById(R.id.activityText);
		activityText.setTypeface(tf);

		profile = (ImageView) findViewById(R.id.profile);
		profileText = (TextView) findViewById(R.id.profileText);
		profileText.setTypeface(tf);

		my_listing = (ImageView) findViewById(R.id.my_listing);
		my_listingText = (TextView) findViewById(R.id.mylistingText);
		my_listingText.setTypeface(tf);

		// Each footer handler sets its own icon to the dark drawable and black label, sets the
		// other four to the light drawables and #888888 labels, and then starts its activity. This
		// screen stays in the back stack.
		launch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility_light);

				launchText.setTextColor(Color.parseColor("#000000"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#888888"));

				Intent intent = new Intent(SellDetailConditionDeclaration.this,
						VinScanActivity.class);
				startActivity(intent);
			}
		});

		mybids.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility_light);

				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#000000"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#888888"));

				Intent intent = new Intent(SellDetailConditionDeclaration.this,
						MyBidActivity.class);
				startActivity(intent);
			}
		});

		activity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility_light);

				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#000000"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#888888"));

				Intent intent = new Intent(SellDetailConditionDeclaration.this,
						AllActivity.class);
				startActivity(intent);

			}
		});

		profile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me);
				my_listing.setBackgroundResource(R.drawable.utility_light);

				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#000000"));
				my_listingText.setTextColor(Color.parseColor("#888888"));

				Intent intent = new Intent(SellDetailConditionDeclaration.this,
						ProfileActivity.class);
				startActivity(intent);
			}
		});

		my_listing.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				launch.setBackgroundResource(R.drawable.add_vehicle_light);
				mybids.setBackgroundResource(R.drawable.activity_light);
				activity.setBackgroundResource(R.drawable.home_light);
				profile.setBackgroundResource(R.drawable.me_light);
				my_listing.setBackgroundResource(R.drawable.utility);

				launchText.setTextColor(Color.parseColor("#888888"));
				mybidsText.setTextColor(Color.parseColor("#888888"));
				activityText.setTextColor(Color.parseColor("#888888"));
				profileText.setTextColor(Color.parseColor("#888888"));
				my_listingText.setTextColor(Color.parseColor("#000000"));

				Intent intent = new Intent(SellDetailConditionDeclaration.this,
						MyListing.class);
				startActivity(intent);
			}
		});

		// Hidden until both checkboxes are ticked.
		imgNext = (ImageView) findViewById(R.id.vinnosend);
		imgNext.setVisibility(View.GONE);

		// Rechecks both boxes itself. Unlike the post button, its YES path does not reread the
		// date field. It sends date_of_availability as last stored by the calendar's submit or by
		// an earlier post-button confirm, which may be null.
		imgNext.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				if (cbxAgreement.isChecked() && cbxRead_Veryfy.isChecked()) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(SellDetailConditionDeclaration.this);
					alertDialog.setTitle("WL Auction");
					alertDialog
							.setMessage("Are you sure you want to post this vehicle to auction?");

					alertDialog.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									try {
										reserve_price = et_Reserve_Price.getText().toString();
										Context context = SellDetailConditionDeclaration.this.getApplicationContext();
										String base_Url = ""+ context.getString(R.string.live_url);
										System.out.println("base Url----" + base_Url);
										// Same positional argument order as the post button's
										// call; both calls must be kept in step with the
										// constructor.
										new CreateAuctionDisclosureService(
												SellDetailConditionDeclaration.this,
												vehicle_id,

												car_type,
												vin_id,
												reserve_price,
												auction_for_ca,
												auction_for_us,
												out_of_stock,
												date_of_availability,
												out_of_province_vehicle,
												daily_rental,
												fire_damaged,
												immersed_water,
												police_cruiser,
												tax_limo,
												theft_recovery,
												airbag_missing,
												airbag_missingTotal__Insurer,
												engine_repair,
												winshield,
												tire,
												vehicle_lien,
												accident_brand,
												auction_end_time,
												base_Url).execute();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});

					alertDialog.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					alertDialog.show();
				}
			
		};
	});

		// The logo returns to AddAuctionDamagePhoto.
		imgBack = (ImageView) findViewById(R.id.logoImage);
		imgBack.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {


			try {
				Intent i = new Intent(getBaseContext(),
						AddAuctionDamagePhoto.class);
				// REORDER_TO_FRONT brings an existing AddAuctionDamagePhoto in this task to the
				// top instead of stacking a new copy. If none exists, a new one starts.
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);

			} catch (Exception e) {
				e.printStackTrace();
			}




		}
	});
	}
	
	// Each call inflates a fresh calendar view and Event. Only the first call builds the dialog,
	// with that call's view and Event, and later calls return the same dialog. The date it submits
	// therefore comes from the first calendar, and later views are never shown.
	@Override
	protected Dialog onCreateDialog(int id) {
		view = View.inflate(this, R.layout.calendarview, null);
		calendar = (CalendarView) view.findViewById(R.id.calendarview2);
		// Event must be built after calendar is assigned, because its field initializer reads
		// calendar.getDate().
		Event event = new Event();
		calendar.setOnDateChangeListener(event);
		if (dialog == null)
			dialog = new AlertDialog.Builder(this).setView(view)
					.setPositiveButton("submit", event).create();
		return dialog;
	}

	// Keeps the date picked in the calendar and writes it to the date field on submit
	public class Event implements DialogInterface.OnClickListener,CalendarView.OnDateChangeListener {
		/**
		 * text starts as the day the calendar shows when built, so submitting without a change
		 * keeps that day.
		 */
		private String text = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getDate());
		/**
		 * Pads each part to at least two digits, so month 4 prints as 04 and a four-digit year
		 * keeps all its digits.
		 */
		DecimalFormat mFormat = new DecimalFormat("00");

		/**
		 * Builds the same yyyy-MM-dd shape as the initial text. For example, month index 0 and day
		 * 5 become 01 and 05 after the +1 shift and padding.
		 */
		@Override
		public void onSelectedDayChange(CalendarView view, int year, int month,
				int dayOfMonth) {
			// CalendarView months are zero-based
			String date = new StringBuilder()
					.append(mFormat.format(Double.valueOf(year))).append("-")
					.append(mFormat.format(Double.valueOf(month + 1))).append("-")
					.append(mFormat.format(Double.valueOf(dayOfMonth)))
					.toString();
			this.text = date;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Submit writes the chosen day to the visible field and to date_of_availability. This
			// keeps both post paths supplied even though they read the date differently.
			etdatePicker.setText(text);
			try {
				date_of_availability = text.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Maps spinner positions 0 to 5 to tire codes "1" to "6". For example, "Need 2 Tire" is at
	// position 3 and gives "4". Any other position leaves tire unchanged.
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (position == 0) {
				tire = "1";
			}
			if (position == 1) {
				tire = "2";
			}
			if (position == 2) {
				tire = "3";
			}
			if (position == 3) {
				tire = "4";
			}
			if (position == 4) {
				tire = "5";
			}
			if (position == 5) {
				tire = "6";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Nothing to do here: tire keeps its last value when the selection clears.
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
