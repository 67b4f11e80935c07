package es.evtaria.burovozapp.activities;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.DataPurchaseObject;
import es.evtaria.burovozapp.entities.TransactionDetail;
import es.evtaria.burovozapp.services.EvtariaService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ProgressTaskHandler;
import unnamed.BaseActivity;
import unnamed.Base64Util;
import unnamed.InAppBillingProcessor;
import unnamed.OnTaskCompleteListener;
import unnamed.ProductDetails;
import unnamed.PurchaseData;
import unnamed.PurchaseTransaction;
import unnamed.ReflectiveMethodTask;
import unnamed.TransactionListAdapter;

public class ActivityInAppPurchase extends BaseActivity implements InAppBillingProcessor.BillingHandler,OnTaskCompleteListener {
	// tag for Log
	private static final String TAG = ActivityInAppPurchase.class.getSimpleName();

	// ProgressTaskHandler
	private ProgressTaskHandler mAsyncTaskManager;

	/**
	 * Holds the most recently created instance; dialogs, saveData and purchase calls use it.
	 */
	private static ActivityInAppPurchase ctx;

	private Button claimPurchase;

	private boolean errorNumberTwoAlert;
	
	private TransactionListAdapter adapter;

	// sync used for init invoice list
	private static final Object locker = new Object();
	private static final ArrayList<TransactionDetail> transactionsList = new ArrayList<TransactionDetail>();

	// payment
	private static InAppBillingProcessor billingProcessor = null;
	private TableLayout tableButtons = null;
	private static Hashtable<String, ProductDetails> listProducts = null;
	private static String getTransactionsResult = null;

	private static ArrayList<DataPurchaseObject> dataPurchase;

	@Override
	public void onTaskComplete(ReflectiveMethodTask pTask) {
		synchronized (locker) {
			adapter.clear();
			adapter.addAll(transactionsList);
		}
	}

	/**
	 *  create buttons and asynchronously load the invoice 
	 */
	private void createButtons(){

		// This starts a details load if one is needed. The buttons are built from whatever is
		// cached now, and the load callback builds them again once details arrive.
		getProducts();

		runOnUiThread(() -> {
			createPurchaseButtons();
			createClaimButton();
		});


	}

	private void createPurchaseButtons() {
		// check if creation is needed
		if (tableButtons == null || tableButtons.getChildCount() == 0) {
			tableButtons = findViewById(R.id.table_orders);

			String[] productIds = getProductKeys();

			for (String pid : productIds) {
				// Rows are made only for products whose details have loaded; the others are
				// skipped.
				ProductDetails pd = listProducts.get(pid);

				if(pd == null) {
					continue;
				}

				TableRow row = new TableRow(ActivityInAppPurchase.this);
				row.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
				TableRow.LayoutParams params = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT, 50);
				row.setLayoutParams(params);
				row.setPadding(0, 10, 0, 0);
				Button button = new Button(this);
				button.setBackgroundColor(Color.TRANSPARENT);
				button.setTextColor(getResources().getColor(
						R.color.TextColor_Default));

				button.setText(pd.title);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				button.setTypeface(null, Typeface.BOLD);
				button.setGravity(Gravity.CENTER_HORIZONTAL);
				button.setOnClickListener(getOnClickDoPurchase(button, pd.productId));
				row.addView(button, 0);
				button.setLayoutParams(new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT));
				tableButtons.addView(row, new TableLayout.LayoutParams(
						TableLayout.LayoutParams.WRAP_CONTENT,
						TableLayout.LayoutParams.WRAP_CONTENT));

			}
		}

		getTransactionListService();

		adapter = new TransactionListAdapter(ctx, new ArrayList<>(transactionsList));

		ListView listView = (ListView) findViewById(R.id.listView);

		listView.setAdapter(adapter);
	}

	private static String[] getProductKeys(){
		// Product IDs come from the auth token split on "|". For example,
		// "bvz5|android.test.purchased|android.test.canceled" gives three IDs.
		return EvtariaSettings.getInstance().getAuthToken().split("\\|");
	}

	/**
	 * Loads the details of the configured products
	 *
	 * @return table of product details by product ID
	 */
	private Hashtable<String, ProductDetails> getProducts() {

		//If the App is in debug mode it will use the Google Play test products
		if (EvtariaSettings.getInstance().isDebugMode()) {
			// In debug mode the token is replaced by three product IDs, two of them Google Play
			// test IDs.
			EvtariaSettings.getInstance().setAuthToken("bvz5|android.test.purchased|android.test.canceled");
		}

		final String[] productIds = EvtariaSettings.getInstance().getAuthToken().split("\\|");

			// Details are fetched again whenever the cached count differs from the number of
			// configured IDs. An ID that gets no details therefore sends a new request on every
			// call.
			if( listProducts.size() != productIds.length) {

				listProducts.clear();
					billingProcessor.loadProductDetails((new ArrayList<String>(Arrays.asList(productIds))), new InAppBillingProcessor.ProductDetailsListener() {
						@Override
						public void onProductDetailsResponse(List<ProductDetails> products) {
							if (products == null) {
								Log.e(TAG, "productIds: '" + Arrays.toString(productIds) + "' not found in getBillingProcessor");
							} else {

								for (ProductDetails product : products) {
									listProducts.put(product.productId, product);
								}

								createPurchaseButtons();
								createClaimButton();
							}
						}

						@Override
						public void onProductDetailsError(String error) {
							Log.e(TAG, "productIds: '" + Arrays.toString(productIds) + "' not found in getBillingProcessor");
						}
					});
				}


		return listProducts;
	}

	/**
	 * retrieve the invoice list
	 */
	private void getTransactionListService() {

		// create only one instance of the list
		synchronized (locker) {
			// The list is static and shared, so the lock keeps two reloads from interleaving their
			// clear and fill.
			getTransactionsResult = null;

			transactionsList.clear();
			getTransactionsResult = EvtariaService.getInstance().loadTransactions(transactionsList);

			Log.i(TAG, "Invoice list: '" + transactionsList.size() + "'");
			// An empty result becomes one placeholder row with id 0, and the credit panel is
			// hidden. This touches views, so it must run on the UI thread.
			if (transactionsList.size() == 0) {
				// insert dummy transaction
				TransactionDetail dummyTrans = new TransactionDetail();
				dummyTrans.setId(0);
				transactionsList.add(dummyTrans);
				RelativeLayout relative = findViewById(R.id.infoCredit);
				relative.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Writes the whole pending list as JSON under "Data" in "PurchaseData", and apply() stores it
	 * asynchronously. dataPurchase must already be loaded, or null is serialized.
	 */
	public static void saveData(Context mContext) {

		SharedPreferences mPrefs = mContext.getSharedPreferences("PurchaseData", 0);
		Gson mHasMap = new Gson();
		String mHashMapString = mHasMap.toJson(dataPurchase);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putString("Data",mHashMapString);

		mEditor.apply();

	}

	/**
	 * Asynchronous invoice update
	 *
	 * @param pView
	 *            Button press
	 */
	@SuppressWarnings("unused")
	public void asyncUpdateList(View pView) {
		// asynchronously update the list
		mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(),
				this, "getTransactionListService", null));
	}

	/**
	 * Creates "claim" button when there are purchases pending to be claimed.
	 */
	@SuppressWarnings("unused")
	public void createClaimButton() {
		claimPurchase = findViewById(R.id.claimPurchase);

		SharedPreferences mPrefs = getSharedPreferences("PurchaseData", 0);
		Gson mGson = new Gson();
		// An empty stored string means nothing is pending; otherwise the stored JSON replaces the
		// in-memory list.
		String dataPurchaseString = mPrefs.getString("Data","");
		if (dataPurchaseString.equals("")) {
			dataPurchase = new ArrayList<>();
		}else {
			// The anonymous subclass keeps the generic list type so the JSON can be read back as
			// DataPurchaseObject items.
			TypeToken<List<DataPurchaseObject>> token = new TypeToken<List<DataPurchaseObject>>() {};
			dataPurchase = mGson.fromJson(dataPurchaseString, token.getType());
		}

		if (dataPurchase.size() > 0) {
			claimPurchase.setVisibility(View.VISIBLE);
			ClaimClickListener claimClickListener = new ClaimClickListener();

			claimPurchase.setOnClickListener(claimClickListener);
		}else {
			claimPurchase.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Class that performs claims remaining verifications and purchase validation on the server when the user clicks on
	 * the "claim" button.
	 * It has to listen to the button's ID in the XML layout.
	 *
	 */
	public class ClaimClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.claimPurchase){
				for (int i = 0; i < dataPurchase.size() ; i++) {
					try {
						// Pending purchases are retried in stored order. An accepted one is
						// removed and saved straight away. A rejected one stays and shows a dialog
						// each time. An exception is logged and the entry is kept.
						if (EvtariaService.getInstance().validatePurchase(dataPurchase.get(i).getPurchaseToken(), dataPurchase.get(i).getDataSend())) {
							dataPurchase.remove(i);
							// the next pending purchase has moved to this index
							i--;

							saveData(ActivityInAppPurchase.ctx);
							if (dataPurchase.size() == 0) {
								claimPurchase.setVisibility(View.INVISIBLE);
							}
						} else {
							AppUtils.showSimpleDialog(ActivityInAppPurchase.ctx, "Error",
									getResources()
											.getString(
													R.string.incomingTransactionFailedTryLater),
									AppUtils.ButtonType.ACCEPT);
						}
					}catch (Exception e) {
						Log.e(TAG, "Unexpected error", e);
					}
				}
			}
		}
	}

	/**
	 * Creates a Button object listener
	 * that calls the purchase procedure passing the product ID
	 *
	 * @param pProductId
	 * @return OnClick listener
	 */
	public View.OnClickListener getOnClickDoPurchase(
			final Button pButton, final String pProductId) {
		return view -> {

			if (InAppBillingProcessor.isIabServiceAvailable(ActivityInAppPurchase.this)) {
				Log.i(TAG, "Purchasing productId: '" + pProductId + "'");
				billingProcessor.purchase(ctx, pProductId);
			} else {
				Log.e(TAG, "IabServiceAvailable is not available");
			}
		};
	}

	/**
	 * Defines what to do in case of an error while trying to use the Google Billing
	 * service API
	 *
	 * @param errorCode
	 *            Billing error code
	 * @param error
	 *            Exception to be logged
	 */
	@Override
	public void onBillingError(int errorCode, Throwable error) {

			if (errorCode == 1) {
				Log.i(TAG, "Purchased canceled");
			} else if (errorCode == 2) {
				Log.e(TAG, "Service not available");

				// Show a unique error (i.e., 2) dialog
				if (!errorNumberTwoAlert) {
					errorNumberTwoAlert = true;

					runOnUiThread(() -> AppUtils.showSimpleDialog(ctx,
							"Error", getResources().getString(
									R.string.notifyBillingError),
							AppUtils.ButtonType.CLOSE));
				}
			} else {
				// Any other error, just log this issue
				Log.e(TAG, "Unexpected error code: '" + errorCode + "'", error);
			}


	}

	/**
	 * Defines what to do when the billing processor has been initialized
	 */
	@Override
	public void onBillingInitialized() {
		getProducts();
	}

	/**
	 * Defines what to do when a purchase has been performed
	 *
	 * @param purchaseInfo
	 *            Information of the performed purchase
	 */
	@Override
	public void onProductPurchased(String productId,
								   final PurchaseTransaction purchaseInfo) {

		final PurchaseData purchaseData = purchaseInfo.purchaseData;
		final String signature = purchaseInfo.signature;
		final String tokenId = purchaseData.purchaseToken;
		boolean claimResult = false;
		String dataSend = null;

		try {
			// First step is to verify purchase with Google Play
			if (billingProcessor.isValidTransaction(purchaseInfo)) {
				// Signature returned is valid
				Log.i(TAG, "Transaction signature is valid");

				// Successful first step verification
				String signedData = purchaseInfo.responseData;
				// dataSend is the Base64 of the signed response with line breaks stripped, then
				// "|" and the signature. For a response of "{}" it is "e30=|" followed by the
				// signature.
				dataSend = Base64Util
						.encode(signedData.getBytes())
						.replaceAll("[\n\r]", "")
						+ "|" + signature;

				// Second Step, use the server for validation.
				claimResult = (EvtariaService
						.getInstance()
						.validatePurchase(tokenId,
								dataSend));
				if (claimResult) {

					AppUtils.showSimpleDialog(this,
							getResources().getString(
									R.string.incomingTransaction),
							getResources().getString(
									R.string.incomingTransactionSuccess),
							AppUtils.ButtonType.CLOSE);
				} else {
					Log.w(TAG, "Transaction server validation error");
				}

			} else {
				Log.w(TAG, "Transaction is invalid: '" + purchaseInfo.responseData
						+ "' with signature: '" + signature + "'");
			}

		} catch (Exception e) {
			Log.e(TAG, "Unexpected error", e);
			// Any exception counts as an unclaimed purchase.
			claimResult = false;
		}

			// If the user paid, but the server can't process the payment right now
			// we should use the token and dataSend values to trying to verify later
			final PurchaseData orderInfo = purchaseInfo.purchaseData;

		// The purchase is consumed whether or not the server accepted it, so the product can be
		// bought again. An unclaimed purchase survives only through the token and dataSend saved
		// below.
		billingProcessor.consumePurchaseAsync(orderInfo.productId, new InAppBillingProcessor.ConsumeListener() {
				@Override
				public void onConsumeError() {
					Log.w(TAG, "consumePurchaseAsync " + orderInfo.productId + ": Error");
				}

				@Override
				public void onConsumeSuccess() {
					Log.d(TAG, "consumePurchaseAsync " + orderInfo.productId + ": Ok");
				}
			});




		// dataSend is set only after the signature check passes, so a purchase that failed that
		// check is never queued for a later claim.
		if (!claimResult && tokenId != null
				&& dataSend != null) {
			// Disclaimer dialog if claim was not successful
			AppUtils.showSimpleDialog(this, "Error",
					getResources().getString(
							R.string.incomingTransactionFailedTryLater),
					AppUtils.ButtonType.CLOSE);


			// save the pending purchase to the preferences
			if (billingProcessor.isValidTransaction(purchaseInfo)) {
				DataPurchaseObject mDataPurchase = new DataPurchaseObject(tokenId, dataSend);
				// This needs dataPurchase and claimPurchase to be set already, which
				// createClaimButton does.
				dataPurchase.add(mDataPurchase);
				saveData(ActivityInAppPurchase.ctx);

				claimPurchase.setVisibility(View.VISIBLE);
				claimPurchase.setOnClickListener(new ClaimClickListener());

			}

		}
	}

	/**
	 * Defines what to do after a complete purchase history has been restored.
	 */
	@Override
	public void onPurchaseHistoryRestored() {

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// asynchronous manager for asyncUpdateList
		mAsyncTaskManager = new ProgressTaskHandler(this, this);

		// The product cache is rebuilt on each onCreate, so details are loaded again.
		listProducts = new Hashtable<>();

		ctx = this;
		// A screen made again while the processor lives on is not told onBillingInitialized.
		boolean restarted = billingProcessor != null;

		// The processor is static and built once; it outlives recreation of the activity and is
		// released only when the activity finishes.
		if (billingProcessor == null) {
			if (!EvtariaSettings.getInstance().isDebugMode()) {
				if (!InAppBillingProcessor
						.isIabServiceAvailable(this)) {
					// Check for IAB API availability by ourselves
					Log.w(TAG,
							"In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
				} else{
					// When the billing service is unavailable, billingProcessor stays null.
					billingProcessor = new InAppBillingProcessor(
							getApplicationContext(),
							getResources().getString(R.string.in_app_billing_public_key),
							getResources().getString(R.string.in_app_billing_merchant_id),
							this);
				}
			} else {

				// Debug mode builds the processor without a merchant id.
				billingProcessor = new InAppBillingProcessor(
						getApplicationContext(),
						getResources().getString(R.string.in_app_billing_public_key), null,
						this);
			}

		}
		setContentView(R.layout.customizable_purchase);
		if (restarted) createButtons();

	}

	/**
	 * Release the billing processor when the activity finishes
	 */
	@Override
	public void onDestroy() {

		// Rotation also destroys the activity, but isFinishing() is then false, so the billing
		// connection is kept.
		if (isFinishing() && billingProcessor != null) {
			billingProcessor.release();
			billingProcessor = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
