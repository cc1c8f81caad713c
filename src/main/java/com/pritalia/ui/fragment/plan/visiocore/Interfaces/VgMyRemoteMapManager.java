package com.pritalia.ui.fragment.plan.visiocore.Interfaces;

import com.pritalia.ui.fragment.plan.visiocore.Blocks.VgMyMapManagerListParser;

/**
 * Gestion des cartes du serveur de cartes : la liste des cartes, le téléchargement d'une carte et
 * l'endroit où elle est rangée.
 */
public interface VgMyRemoteMapManager {

	class VgMyRemoteMapManagerConfig {
		public String mUsername;
		public String mPassword;
		public String mServerURL;
		public VgMyRemoteMapManagerCallback mCallback;
	}

	interface VgMyRemoteMapManagerCallback {
		enum ErrorCode {
			eSuccess, eNetworkError, eServerError, eInvalidAnswer
		}

		void listFinished(VgMyRemoteMapManager remoteMapManager, ErrorCode errorCode, VgMyMapManagerListParser listParser);

		void mapDownloadFinished(VgMyRemoteMapManager remoteMapManager, ErrorCode errorCode, long mapId);
	}

	boolean list();

	void downloadMap(long mapId);

	String getLocalConfigPathForMap(long mapId);
}
