package com.pritalia.ui.event;

/**
 * Posté sur le bus quand l'utilisateur demande le code-barres du coupon affiché.
 */
public class ShowCodeBarreEvent {
}
