package com.pritalia.ui.fragment.plan.visiocore.Utils;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CopyAssetThread extends AsyncTask<String, String, Integer> {

  Integer SUCCESS = 0;
  Integer FAIL = 1;

  String mExternalStoragePath = null;
  InstallActivity mActivity;
  boolean mCopyFailed = false;

  public CopyAssetThread(InstallActivity pActivity, String pExternalStoragePath) {
    mActivity = pActivity;
    mExternalStoragePath = pExternalStoragePath;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    // On prepare la boite de dialogue
    mActivity.showDialog(0);
  }

  @Override
  protected Integer doInBackground(String... pAssetBundlePath) {
    // Only the first argument is used.
    String lAssetBundlePath = pAssetBundlePath[0];

    AssetManager lAssetManager = mActivity.getAssets();
    String[] lFiles = null;

    Integer lResultCode = FAIL;
    try {
      lFiles = lAssetManager.list(lAssetBundlePath);
    }
    catch (IOException e) {
      Log.e("Vg", e.getMessage());
      return lResultCode;
    }

    // AssetManager.list gives an empty array for a missing path, so an empty listing means the
    // bundle was not found and nothing is copied.
    if (lFiles.length == 0) {
      Log.e("Vg", "Error: The map bundle identified within \"DataManifest.xml\" was not found");
      return FAIL;
    }

    // On copie les fichiers
    copyFileOrDir(lAssetBundlePath, mExternalStoragePath);
    // Copy errors are logged inside copyFileOrDir and recorded, so the result is SUCCESS only
    // when every file was copied.
    lResultCode = mCopyFailed ? FAIL : SUCCESS;

    return lResultCode;
  }

  @Override
  protected void onPostExecute(Integer pResult) {
    mActivity.dismissDialog(0);
    // On prévient InstallActivity
    if (SUCCESS == pResult) {
      mActivity.success();
    }
    else {
      mActivity.fail();
    }
  }

  private void copyFileOrDir(String pFromAssetPath, String pToPath) {
    AssetManager lAssetManager = mActivity.getAssets();
    String assets[] = null;

    try {
      // On liste les fichier
      assets = lAssetManager.list(pFromAssetPath);

      // On liste encore et encore les sous fichier
      if (assets.length == 0) {
        // ... Si aucun sous fichier, c'est un fichier : on le copie
        copyFile(pFromAssetPath, pToPath);

      }
      else {
        // Sinon c'est un dossier
        String lPathString = pToPath;
        File lPath = new File(lPathString);

        // Si on a pas encore de dossier, on crée
        if (!lPath.exists()) {
          // The folder must exist before the recursive calls write its children into it.
          lPath.mkdirs();
        }

        // On copie chaque élément du dossier
        for (int i = 0; i < assets.length; ++i) {
          copyFileOrDir(pFromAssetPath + "/" + assets[i], pToPath + "/" + assets[i]);
        }
      }
    }
    catch (IOException ex) {
      mCopyFailed = true;
      Log.e("Vg", ex.getMessage());
    }

  }

  private void copyFile(String filename, String pToPath) {
    AssetManager lAssetManager = mActivity.getAssets();

    InputStream in = null;
    OutputStream out = null;

    try {
      // On initie le streaming
      in = lAssetManager.open(filename);
      File lOutFile = new File(pToPath);
      lOutFile.createNewFile();

      out = new FileOutputStream(pToPath);

      // On copie
      byte[] buffer = new byte[1024];
      int read;
      while ((read = in.read(buffer)) != -1) {
        // Only the bytes read are written, since the last chunk is usually shorter than 1024.
        out.write(buffer, 0, read);
      }
      in.close();

      // Et on ferme le flux de sortier
      out.flush();
      out.close();
    }
    catch (Exception e) {
      mCopyFailed = true;
      Log.e("Vg", e.getMessage());
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (IOException e) {
      }
      try {
        if (out != null) {
          out.close();
        }
      }
      catch (IOException e) {
      }
    }
  }
}
