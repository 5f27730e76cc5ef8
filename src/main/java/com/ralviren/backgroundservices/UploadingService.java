/*
 * Runs a started background service whose timer uploads locally stored leads to a server, first
 * after 10 seconds and then every 30 seconds. Each pass reads master rows and their ready service
 * rows through the database controllers and posts each master as form parameters. It then posts
 * each matching service row and uploads that row's image and audio files as multipart bodies
 * through upload and uploadLargeFile. Service rows are deleted locally only after the server's
 * replies contain "ok", and the outbox is told by broadcast. Request parameters are passed through
 * the static CommanFunction.postParameters list, which prepairURL reads to log each request.
 */
package com.ralviren.backgroundservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.sysatec.dbservices.MasterControllerClass;
import com.sysatec.dbservices.SelctedServiceControllerClass;
import com.sysatec.dbservices.UserControllerServiceClass;
import com.sysatec.dto.MasterDto;
import com.sysatec.dto.SelectedServiceDto;
import com.ralviren.pestcontrol.CommanFunction;
import com.ralviren.pestcontrol.CustomHttpClient;
import com.ralviren.pestcontrol.OutBox1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Working state lives in fields that outlive a single timer pass; mList, TotalSelectedServicesList
 * and Appversion are overwritten at the start of each pass.
 */
public class UploadingService extends Service {
	private static final String TAG = UploadingService.class.getSimpleName();

	/**
	 * Created in onCreate and cancelled and cleared in onDestroy. Its single thread runs
	 * updateTask, so the network calls below never run on the main thread.
	 */
	private Timer timer;
	Geocoder geocoder;
	double lat;
	double lag;
	byte[] imgBtye;
	ArrayList<MasterDto> mList;
	ArrayList<SelectedServiceDto> TotalSelectedServicesList;
	Document doc = null;
	NodeList nodes;
	File file = null;
	File dir = null;
	File root = null;
	FileOutputStream outStream = null;
	String Path = "";
	String AudioPath = "";
	String ImgName, AudioName, PImgString, AudioString;

	String lati;
	String longi;
	StringBuilder strReturnedAddress = new StringBuilder();
	String extStorageDirectory;
	/**
	 * Refilled from the package versionName on each pass and sent with every master. It keeps its
	 * earlier value, or stays empty, if the lookup fails.
	 */
	String Appversion = "";

	public void old() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "Service creating");
		timer = new Timer("PestControlWebService");
		try {
			// This is fixed-delay scheduling: each run is timed from the actual start of the one
			// before. Runs never overlap because the Timer has one thread.
			timer.schedule(updateTask, 10000L, 30000L);

		} catch (Exception e) {
			Log.e("PestControlWebService", "Exception Hai");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Service destroying");
		try {
			// Stops later passes, but a pass that is already running goes on to its end. If the
			// timer was never set, the call throws and the empty catch swallows it.
			timer.cancel();
			timer = null;
		} catch (Exception e) {
			/* Do Nothing */
		}
	}

	/**
	 * Each pass loads the masters that have ready details, and those details, posts every master,
	 * then posts the matching details with their files, and deletes local rows as it goes.
	 */
	private TimerTask updateTask = new TimerTask() {
		@Override
		public void run() {
			// Locks the TimerTask object itself. Passes already run one at a time on the Timer
			// thread.
			synchronized (this) {

				// Without a connection the pass does nothing but call stopSelf, in the else branch
				// at the end.
				boolean gotInternet = CommanFunction
						.haveInternet(getApplicationContext());

				if (gotInternet) {
					Context context = getApplicationContext();

					/*
					 * Retrive All Records For Uploading For Detailed Table
					 */

					SelctedServiceControllerClass selctedServiceControllerClass = new SelctedServiceControllerClass(
							context);
					// A fresh list on each pass, so services gathered in an earlier pass are never
					// sent twice from memory.
					TotalSelectedServicesList = new ArrayList<SelectedServiceDto>();

					/*
					 * Get All Master For Uploading
					 */
					MasterControllerClass mcc = new MasterControllerClass(
							context);
					// The masters the controller marks for uploading. Masters with no ready
					// services are dropped from this list by the loop below.
					mList = mcc.getAllMasterEntryForUploading();
					Log.e("mList size is", "mList size is " + mList.size());
					ArrayList<SelectedServiceDto> selectedServiceListOfParticularAutoId;
					try {
						// Reads the app's versionName so the server receives it with each master.
						// A lookup failure is only printed.
						PackageInfo packageInfo = getApplicationContext()
								.getPackageManager().getPackageInfo(
										getPackageName(), 0);
						Appversion = packageInfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					/*
					 * Now Get All Selected Service List And Add To
					 * TotalSelectedServicesList To Check Entry On Server And
					 * Delete From Local
					 */
					for (int i = 0; i < mList.size(); i++) {
						// Fetches the ready service rows of one master, keyed by its auto id.
						selectedServiceListOfParticularAutoId = selctedServiceControllerClass
								.getAllSelectedServicesForUploading(mList.get(i)
										.getAuto_id());
						// A lead still under review has no ready services yet; it waits for a later pass.
						if (selectedServiceListOfParticularAutoId.isEmpty()) {
							// remove(i--) keeps i on the element that slid into this slot. For
							// example, with masters A, B, C where A has no services, A is removed,
							// i falls to -1 and then rises to 0, and B is read next.
							mList.remove(i--);
							continue;
						}
						Log.e("Size of selectedServiceListOfParticularAutoId is:",
								"Size of selectedServiceListOfParticularAutoId is: "
										+ selectedServiceListOfParticularAutoId
												.size());
						// Services of all masters go into one flat list. The upload loop later
						// finds each master's services in it by auto id.
						for (SelectedServiceDto s : selectedServiceListOfParticularAutoId) {
							TotalSelectedServicesList.add(s);
						}

						Log.e("TotalSelectedServicesList size in " + i
								+ "th itteration is",
								"TotalSelectedServicesList size in " + i
										+ "th itteration is "
										+ TotalSelectedServicesList.size());
					}
					// stopSelf does not end this pass. The code below still runs, over no masters.
					if (TotalSelectedServicesList.size() == 0) {
						Log.e("TotalSelectedServicesList Size found to be 0",
								"TotalSelectedServicesList Size found to be 0 going to stop upload service");
						stopSelf();
					} else {
						Log.e("List Count in start Service", ""
								+ TotalSelectedServicesList.size());
					}

					// root becomes the external storage directory when CommanFunction.isSdPresent
					// reports one, else the app's private files directory.
					boolean isPresent = CommanFunction.isSdPresent();

					if (isPresent == true) {
						root = Environment.getExternalStorageDirectory();
					} else {
						root = getBaseContext().getFilesDir();
					}

					ArrayList<NameValuePair> postParameters;

					Log.e("Master List Count and Detailed List Count are",
							"Master List Count and Detailed List Count are "
									+ mList.size() + "----"
									+ TotalSelectedServicesList.size());

					UserControllerServiceClass usc = new UserControllerServiceClass(
							UploadingService.this);

					// Fetched once per pass and sent with every master.
					String comKey = usc.getCompanyKey();
					Log.e("Compnay Key For Entry", comKey);

					for (int i = 0; i < mList.size(); i++) {

						// Assigning to the static CommanFunction.postParameters as well is what
						// lets prepairURL log this exact list, so this must happen before
						// prepairURL is called.
						postParameters = CommanFunction.postParameters = new ArrayList<NameValuePair>();
						postParameters.add(new BasicNameValuePair("key",
								"insertMaster"));

						postParameters.add(new BasicNameValuePair("comKey",
								comKey));
						postParameters.add(new BasicNameValuePair("AutoID", ""
								+ mList.get(i).getAuto_id()));
						postParameters.add(new BasicNameValuePair(
								"SendDateTime", ""
										+ mList.get(i).getSendDate()));
						postParameters.add(new BasicNameValuePair("uname",
								mList.get(i).getUserName()));
						postParameters
								.add(new BasicNameValuePair("AccountNo", ""
										+ mList.get(i).getAccNo()));
						postParameters.add(new BasicNameValuePair("status", ""
								+ mList.get(i).getStatus()));
						postParameters.add(new BasicNameValuePair("acomment",
								"" + mList.get(i).getAcomment()));

						postParameters.add(new BasicNameValuePair("FName", ""
								+ mList.get(i).getFname()));
						postParameters.add(new BasicNameValuePair("LName",
								mList.get(i).getLname()));
						postParameters.add(new BasicNameValuePair("Phno",
								mList.get(i).getPhno()));

						postParameters.add(new BasicNameValuePair("Email",
								mList.get(i).getEmail_id()));
						postParameters.add(new BasicNameValuePair("Address1",
								mList.get(i).getAddressOne()));
						postParameters.add(new BasicNameValuePair("Address2",
								mList.get(i).getAddressTwo()));
						postParameters.add(new BasicNameValuePair("City",
								mList.get(i).getCity()));
						postParameters.add(new BasicNameValuePair("State",
								mList.get(i).getState()));
						// The value is the SDK level and the versionName joined by ", ".
						postParameters.add(new BasicNameValuePair(
								"Android_Version + App_Version", ""
										+ Build.VERSION.SDK_INT + ", "
										+ Appversion));
						postParameters.add(new BasicNameValuePair("isOffline",
								mList.get(i).getIsOffline()));
						// res2 stays null if the post below throws.
						String res = "";
						String res2 = null;

						try {
							UserControllerServiceClass userSC = new UserControllerServiceClass(
									context);

							String upLoadServerUri = userSC.getHandler();
							// Called only for its log output; the post goes to the bare handler
							// URL.
							prepairURL(upLoadServerUri);

							// Here Do Upload Stuff
							res = CustomHttpClient.executeHttpPost(
									upLoadServerUri.trim(), postParameters);
							res2 = res.toString();
							Log.e("responseOfMasterInsert", res.toString());
							// Strips all whitespace before the "ok" check. For example, a reply of
							// " OK\n" becomes "OK", which passes the case-insensitive test.
							res2 = res2.replaceAll("\\s+", "");
							Log.e("response after removing space is",
									"response after removing space is " + res2);
						} catch (Exception e) {
							Log.e("Exception before", e.toString());
						}

						try {
							Log.e("res before checking contains ok or not",
									"res before checking contains ok or not "
											+ res2);
							// If the master post threw, res2 is null and this call throws. The
							// catch below logs it, and no services of this master are sent in this
							// pass.
							if (res2.toLowerCase().contains("ok")) {

								// from here go for detailed table upload
								for (int SelectedServiceCount = 0; SelectedServiceCount < TotalSelectedServicesList
										.size(); SelectedServiceCount++) {
									Log.e("Master and detailed auto id are:",
											"Master and detailed auto id are:"
													+ mList.get(i).getAuto_id()
													+ "------"
													+ TotalSelectedServicesList
															.get(SelectedServiceCount)
															.getAuto_id());
									// Auto ids are compared as strings, ignoring case.
									if (TotalSelectedServicesList
											.get(SelectedServiceCount)
											.getAuto_id()
											.toString()
											.equalsIgnoreCase(
													mList.get(i).getAuto_id())) {
										String response2 = "";
										Log.e("Going for detail insert on server for auto id---",
												"Going for detail insert on server for auto id---"
														+ TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getAuto_id()
														+ "===="
														+ mList.get(i)
																.getAuto_id());
										// A new list is made for each service and also stored in
										// the shared field, so prepairURL logs the detail
										// parameters rather than the master ones.
										postParameters = CommanFunction.postParameters = new ArrayList<NameValuePair>();
										postParameters
												.add(new BasicNameValuePair(
														"key", "detailinsert"));
										Log.e("Key which I am passing on server",
												"detailinsert");
										postParameters
												.add(new BasicNameValuePair(
														"autoid",
														""
																+ TotalSelectedServicesList
																		.get(SelectedServiceCount)
																		.getAuto_id()));
										postParameters
												.add(new BasicNameValuePair(
														"serviceid",
														""
																+ TotalSelectedServicesList
																		.get(SelectedServiceCount)
																		.getService_Id()));
										postParameters
												.add(new BasicNameValuePair(
														"servicename",
														TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getServiceName()));
										postParameters
												.add(new BasicNameValuePair(
														"images",
														""
																+ TotalSelectedServicesList
																		.get(SelectedServiceCount)
																		.getImageName()));

										Log.e("audio name while uploading on server as post parameter is: ",
												"audio name while uploading on server as post parameter is:  "
														+ TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getAudioName());
										postParameters
												.add(new BasicNameValuePair(
														"audio",
														""
																+ TotalSelectedServicesList
																		.get(SelectedServiceCount)
																		.getAudioName()));
										postParameters
												.add(new BasicNameValuePair(
														"comment",
														""
																+ TotalSelectedServicesList
																		.get(SelectedServiceCount)
																		.getComment()));
										postParameters
												.add(new BasicNameValuePair(
														"urgency",
														TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getUrgency()));
										postParameters
												.add(new BasicNameValuePair(
														"acno",
														TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getAcNo()));
										postParameters
												.add(new BasicNameValuePair(
														"coid",
														TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getCompany_Id()));
										postParameters
												.add(new BasicNameValuePair(
														"zipcode",
														TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getZipcode()));

										// Sending Request To Server
										UserControllerServiceClass userSC2 = new UserControllerServiceClass(
												context);

										// The same handler URL as the master post, but here it is
										// not trimmed.
										String upLoadServerUri2 = userSC2
												.getHandler();

										// Printing post parameters on LogCat
										prepairURL(upLoadServerUri2);

										try {
											// Here Do Upload Stuff
											res = CustomHttpClient
													.executeHttpPost(
															upLoadServerUri2,
															postParameters);
											// response2 stays empty if the post throws, and then
											// it fails the "ok" check below.
											response2 = res.toString();
											Log.e("responseOfDetailInsert",
													res.toString());
											Log.e("res2 before removing space",
													"res2 before removing space:"
															+ response2);
											response2 = response2.replaceAll(
													"\\s+", "");

											Log.e("res2 after removing space--->",
													"res2 after removing space--->"
															+ response2);
										} catch (Exception e) {
											Log.e("Exception", e.toString());
										}

										try {
											// Once the detail insert answers "ok", the detail row
											// is deleted below only if its image and audio uploads
											// answer "ok" too; otherwise it is sent again later.
											if (response2.toLowerCase()
													.contains("ok")) {
												// Starts true, so a service with no image and no
												// audio is deleted as soon as its detail insert
												// answers "ok".
												boolean filesSent = true;
												Log.e("responseOfDetailInsert found to be ok now going for image and audio uploading",
														"responseOfDetailInsert found to be ok now going for image and audio uploading");
												try {
													// Now going to upload images
													if (TotalSelectedServicesList
															.get(SelectedServiceCount)
															.getImageName() == null
															|| TotalSelectedServicesList
																	.get(SelectedServiceCount)
																	.getImageName()
																	.equalsIgnoreCase(
																			"")) {
														Log.e("Image path null",
																"Image path null");
													} else {
														Log.e("image name while detail insert not found to be null",
																"image name while detail insert not found to be null going for image upload");
														// Several images are stored as one comma-joined
														// name. For example, "a.jpg,b.jpg" yields two
														// uploads, while a single name yields one.
														String[] imageNames = TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getImageName()
																.split(",");
														for (int ix = 0; ix < imageNames.length; ix++) {
															if (ix != imageNames.length) {
																Log.e("iMage name no"
																		+ ix
																		+ " from image array is:",
																		"iMage name no"
																				+ ix
																				+ " from image array is:"
																				+ imageNames[ix]);
															}
														}

														for (int ix = 0; ix < imageNames.length; ix++) {
															if (ix != imageNames.length) {

																// Resolves each stored name to a File through
																// CommanFunction.getFileLocation. That File is
																// logged here and uploaded on the next line.
																File f=CommanFunction.getFileLocation(getApplicationContext(),imageNames[ix]);
																Log.e("file exist","file "+f.getAbsolutePath()+" exist or not "+f.exists());
																
																// &= lets every image be tried even after one fails.
																// For example, if the second of two images gets
																// "exe" back, filesSent ends up false and the row is
																// kept.
																filesSent &= upload(CommanFunction.getFileLocation(getApplicationContext(),imageNames[ix]).toString(),"image").toLowerCase().contains("ok");
															}
														}
													}
												} catch (Exception e) {
													// Any failure while reading names or uploading marks
													// the files as not sent, so the row is not deleted.
													filesSent = false;
													Log.e("exception in retreiving image name when server response found to ok of detailed insert",
															"exception in retreiving image name when server response found to ok of detailed insert "
																	+ e.toString());
												}

												// Now Going To Upload Audio
												
												Log.e("Audio file name in upload service is: ","Audio file name in upload service is: "+ TotalSelectedServicesList.get(SelectedServiceCount).getAudioName());
												// Audio is skipped when its name is null or empty.
												// That case counts as success.
												if (TotalSelectedServicesList
														.get(SelectedServiceCount)
														.getAudioName() == null
														|| TotalSelectedServicesList
																.get(SelectedServiceCount)
																.getAudioName()
																.equalsIgnoreCase(
																		"")) {
													Log.e("audio path null",
															"audio path null");
												} else {
													
													File f=CommanFunction.getFileLocation(getApplicationContext(),TotalSelectedServicesList.get(SelectedServiceCount).getAudioName());
													Log.e("file exist","file "+f.getAbsolutePath()+" exist or not "+f.exists());
													
													// The audio result is combined with the image
													// result, so either one failing keeps the row.
													filesSent &= upload(CommanFunction
															.getFileLocation(
																	getApplicationContext(),
																	TotalSelectedServicesList
																			.get(SelectedServiceCount)
																			.getAudioName())
															.toString(),
															"audio").toLowerCase().contains("ok");
												}
												// Skips the delete and the broadcast and moves on to
												// the next service in the flat list. The row is
												// picked up again on a later pass.
												if (!filesSent) {
													continue;
												}

												// delete selected service from
												// selectedservicetable
												// The detail row is removed by its local _id, not by
												// its auto id.
												Log.e("deleteResponseCodeFromController",
														"deleteResponseCodeFromController"
																+ new SelctedServiceControllerClass(
																		context)
																		.deleteRecordMethod(TotalSelectedServicesList
																				.get(SelectedServiceCount)
																				.get_id()));

												Log.e("Now going to start broad cast receiver",
														"Now going to start broad cast receiver");

												// Notify the outbox so its UI can refresh
												Intent intent = new Intent(
														UploadingService.this,
														OutBox1.OutBoxReciever.class);
												// An explicit broadcast to OutBox1.OutBoxReciever,
												// sent once for each service that is deleted.
												sendBroadcast(intent);

											}
										} catch (Exception e2) {
											/* Skip this service and go on with the next one */
											Log.e("Exception", e2.toString());
										}
									}
								}
							} else {
								Log.e("Faild To Insert Data", "Failed");
							}

						} catch (Exception e) {
							Log.e("Except", "Except " + e.toString());
						}

						// The master row is deleted once none of its services is left to send, so a
						// refused master or an unsent service keeps it for a later pass.
						if (selctedServiceControllerClass.getServiceCount(mList.get(i).getAuto_id()) == 0) {
							// Deletes by the master's local _id. A master with unsent services
							// survives to be posted again on the next pass.
							Log.e("deleteResponseCodeFromMasterController",
									"deleteResponseCodeFromMasterController"
											+ new MasterControllerClass(
													context)
													.deleteMasterRecordMethod(mList.get(i)
															.get_id()));
						}
					}
				} else {
					Log.e("No internet connectivity found", "No internet connectivity found");
					// stopSelf lets the system destroy the service, and onDestroy then cancels the
					// timer. The same happens at the empty-list check above, after that pass ends.
					stopSelf();
				}
			}
		}

		
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and runs only when started.
		return null;
	}

	/**
	 * Posts one file as a multipart body and returns the reply text, or "exe" on any exception.
	 * Callers test the result for "ok".
	 */
	public static String uploadLargeFile(String sourceFileUri, String urlStr) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(urlStr);

			MultipartEntity mpEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			// Adding file data to http body
			if (!sourceFileUri.equals("")) {
				// The server receives the file under the part name "uploaded". An empty path sends
				// a body with no parts.
				mpEntity.addPart("uploaded", new FileBody(new File(
						sourceFileUri)));
			}

			httppost.setEntity(mpEntity);

			// Making server call
			HttpResponse response = httpclient.execute(httppost);
			// Reads the reply as UTF-8. The lines are joined without separators, so a reply of "O"
			// and "K" on two lines becomes "OK".
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent(), "UTF-8"));

			StringBuilder builder = new StringBuilder();
			for (String line = null; (line = reader.readLine()) != null;) {
				builder.append(line);
			}
			reader.close();

			Log.e("Response: ", builder.toString());
			return builder.toString();

		} catch (Exception e) {
			Log.e(e.getClass().getName(), "" + e.getMessage());
			// "exe" never contains "ok", so a failed upload always reads as not sent.
			return "exe";
		} finally {
			// Shuts down the connection manager on both success and failure. A new client is made
			// on each call.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Picks the audio or image uploader URL from the user controller, based on type, and hands it
	 * to uploadLargeFile together with the file path.
	 */
	protected String upload(String Path, String type) {

		String res = "";

		Context context = getApplicationContext();
		UserControllerServiceClass userSC = new UserControllerServiceClass(
				context);

		if (type.equalsIgnoreCase("audio")) {
			String upLoadServerUri = userSC.getAudioUploader().trim();
		
			
			Log.e("upLoadServerUri in audio is:","upLoadServerUri in audio is:"+upLoadServerUri);
			res = uploadLargeFile(Path, upLoadServerUri);
		}
		else if (type.equalsIgnoreCase("image")) {
			String upLoadServerUri = userSC.getImageUploader().trim();
			res = uploadLargeFile(Path, upLoadServerUri);
			Log.e("upLoadServerUri in image is:","upLoadServerUri in image is:"+upLoadServerUri);
		}

		// A type other than "audio" or "image" returns the empty string, which callers read as
		// failure.
		return res;
	}

	public void uploadMultipleImages(String ImageName) {
		// Only splits the comma-joined names and logs each one; nothing is uploaded here.
		String[] imageNames = ImageName.split(",");
		for (String value : imageNames) {
			Log.e("image names", "" + value);
		}
	}

	// URL prepairing method
	public String prepairURL(String upLoadServerUri) {
		// Joins the shared parameter list into name=value pairs, as they are, separated by "&",
		// and appends them after "?". The result is logged and returned.
		String parameter = "";

		Log.e("POST PARAMETERS", "" + CommanFunction.postParameters.size());
		for (int i = 0; i < CommanFunction.postParameters.size(); i++) {

			parameter += CommanFunction.postParameters.get(i).getName() + "="
					+ CommanFunction.postParameters.get(i).getValue() + "&";
		}

		// Drops the trailing "&". For example, key=insertMaster and comKey=K give
		// "handler?key=insertMaster&comKey=K", while an empty list gives "handler?".
		upLoadServerUri += "?"
				+ (parameter.length() > 0 ? parameter.substring(0,
						(parameter.length()) - 1) : parameter);
		Log.e("url", upLoadServerUri);

		return upLoadServerUri;
	}

}
