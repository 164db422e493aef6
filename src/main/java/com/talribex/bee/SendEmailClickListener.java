/*
 * Handles the send button of SendEmailActivity. It copies the picked image or images into a Bee
 * folder on external storage, then hands them to an email app together with the recipients,
 * subject and body. A single image comes from receivedUri and goes out with ACTION_SEND. Otherwise
 * the images in imageList go out with ACTION_SEND_MULTIPLE, and when both are null only the click
 * is tracked. File names, files, subject, body and user email are stored on activity.application,
 * and the recipients in the static BeeApplication.selectedEmails. A copy failure stops the send,
 * and so does a total size above 25600 KB.
 */
package com.talribex.bee;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.talribex.bee.common.AppUtils;
import com.talribex.bee.common.BeeApplication;
import com.talribex.bee.common.EventTracker;
import com.talribex.bee.common.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

final class SendEmailClickListener
        implements android.view.View.OnClickListener
{
    final SendEmailActivity activity;

    SendEmailClickListener(SendEmailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The click is counted before either branch runs, even when nothing ends up being sent.
        EventTracker.getInstance().trackEvent(1);
        // receivedUri wins: imageList is only looked at when receivedUri is null.
        if (activity.receivedUri != null)
        {
            // The file name is IMG_, then the current time in yyyyMMdd_HHmmss form, then .jpg.
            Format format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            activity.application.fileName = "IMG_" + format.format(new Date()) + ".jpg";
            // When no user email is stored, the literal text "null" is saved, not a null
            // reference.
            activity.application.userEmail = PrefsUtil.getString(activity, "user_email", "null");
            String dirPath = Environment.getExternalStorageDirectory() + File.separator + "Bee" + File.separator;
            File dir = new File(dirPath);
            // mkdirs also creates any missing parent folders. If the folder still cannot be made,
            // opening the output stream below fails and the copy-failure path runs.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            activity.application.imageFile = new File(dirPath + "/" + activity.application.fileName);
            // If a file with this name already exists, such as one made by another click within
            // the same second, the copy is skipped and that file is sent as it is.
            if (!activity.application.imageFile.exists()) {
                Uri uri = Uri.parse(activity.receivedUri);
                android.content.ContentResolver contentResolver = activity.getContentResolver();
                try (InputStream inputStream = contentResolver.openInputStream(uri);
                     FileOutputStream fileOutputStream = new FileOutputStream(activity.application.imageFile))
                {
                    byte[] bytes = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    // Try-with-resources closes both streams, even when an error occurs.
                    for (int n; (n = inputStream.read(bytes)) != -1; ) {
                        fileOutputStream.write(bytes, 0, n);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A copy failure is told to the user, and the send step is not reached.
                    AppUtils.showMessage(activity, "The image could not be copied");
                    return;
                }
            }
            // The size is in whole KB, truncated, so a 1,500-byte file counts as 1. The limit of
            // 25600 is 25 × 1024 KB, the 25 MB named in the message below.
            int imageSize = Integer.parseInt(String.valueOf(activity.application.imageFile.length() / 1024L ));
            if (imageSize <= 25600)
            {
                BeeApplication.selectedEmails = new ArrayList<String>();
                // selectedEmails and recipients are filled in the same order from emailList. With
                // an empty emailList, the intent goes out with no recipients.
                String recipients[] = new String[activity.emailList.size()];
                for (int i = 0; i< activity.emailList.size();i++)
                {
                    BeeApplication.selectedEmails.add(activity.emailList.get(i).getEmailId());
                    recipients[i] = activity.emailList.get(i).getEmailId();
                }

                // Subject and body are saved on application as well as being put into the intent.
                activity.application.subject = activity.subjectEditText.getText().toString();
                activity.application.body = activity.messageEditText.getText().toString();
                activity.application.shareMode = "Single";
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The intent names a fixed compose activity component before it is wrapped in a
                // chooser.
                intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.application.subject);
                intent.putExtra(Intent.EXTRA_TEXT, activity.application.body);
                intent.setType("image/jpeg");
                // The attachment is a file URI to the copy in the Bee folder, not the original
                // receivedUri.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.application.imageFile));
                // This second setType replaces image/jpeg, so the intent carries message/rfc822.
                intent.setType("message/rfc822");
                activity.startActivity(Intent.createChooser(intent, "Select an Email Client:"));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                activity.startRefreshTimer();
            } else
            {
                Toast.makeText(activity, "Email size is more than 25mb", Toast.LENGTH_LONG).show();
            }
        } else
        if (activity.imageList != null)
        {
            // Summed from each file's truncated KB size. Files of 1,500 and 2,600 bytes count as 1
            // + 2 = 3, not 4.
            int totalSizeKb = 0;
            activity.application.imageNames = new ArrayList<String>();
            ArrayList<Uri> uris = new ArrayList<Uri>();
            activity.application.userEmail = PrefsUtil.getString(activity, "user_email", "null");
            Random random = new Random();
            for (int i=0; i< activity.imageList.size();i++)
            {
                uris.add(activity.imageList.get(i));
                // All names made in one click share the same timestamp to the second. The random
                // number from 0 to 999999 keeps them apart, so a repeated name is unlikely but not
                // ruled out.
                Format format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                activity.application.imageNames.add("IMG_"
                        + format.format(new Date())
                        + random.nextInt(1000000)
                        + ".jpg");
            }
            activity.application.imageFiles = new ArrayList<File>();
            String dirPath = Environment.getExternalStorageDirectory() + File.separator + "Bee" + File.separator;
            File dir = new File(dirPath);
            if(!dir.exists())
                dir.mkdirs();
            // imageNames and uris are filled in the same order, so index i pairs each name with
            // its source.
            for(int i =0; i< activity.application.imageNames.size(); i++)
            {
                File imageFile = new File(dirPath
                        + "/"
                        + activity.application.imageNames.get(i));
                // A file that already exists is not copied again, but it is still attached and
                // counted.
                if(!imageFile.exists())
                    try (InputStream inputStream = activity.getContentResolver().openInputStream(uris.get(i));
                         FileOutputStream fileOutputStream = new FileOutputStream(imageFile))
                    {
                        byte bytes[] = new byte[8192];
                        for (int n; (n = inputStream.read(bytes)) != -1; )
                            fileOutputStream.write(bytes, 0, n);
                    }
                catch(Exception e)
                    {
                        // A failed copy stops the send. Files already copied stay in the folder,
                        // and imageFiles keeps the ones added so far.
                        AppUtils.showMessage(activity, "The image could not be copied");
                        return;
                    }
                activity.application.imageFiles.add(imageFile);
                totalSizeKb = Integer.parseInt(String.valueOf(imageFile.length() / 1024L)) + totalSizeKb;
            }

            // The 25600 KB limit applies to the sum of all attachments, not to each file.
            if(totalSizeKb <= 25600)
            {
                BeeApplication.selectedEmails = new ArrayList<String>();
                String recipients[] = new String[activity.emailList.size()];
                for (int i = 0; i < activity.emailList.size(); i++)
                {
                    BeeApplication.selectedEmails.add(activity.emailList.get(i).getEmailId());
                    recipients[i] = activity.emailList.get(i).getEmailId();
                }
                activity.application.subject = activity.subjectEditText.getText().toString();
                activity.application.body = activity.messageEditText.getText().toString();
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.application.subject);
                intent.putExtra(Intent.EXTRA_TEXT, activity.application.body);
                intent.setType("image/jpeg");
                // Attachments follow the order of imageFiles, which is the order of imageList.
                ArrayList<Uri> attachments = new ArrayList<Uri>();
                for(int i = 0; i < activity.application.imageFiles.size(); i++)
                {
                    attachments.add(Uri.fromFile(activity.application.imageFiles.get(i)));
                }

                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
                intent.setType("message/rfc822");
                activity.startActivity(Intent.createChooser(intent, "Select an Email Client:"));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                activity.startRefreshTimer();
            } else
            {
                Toast.makeText(activity, "Email size is more than 25mb", Toast.LENGTH_LONG).show();
            }

        }
    }
}
