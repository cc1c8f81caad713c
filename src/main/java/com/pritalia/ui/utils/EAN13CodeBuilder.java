package com.pritalia.ui.utils;

/**
 * Texte d'un code EAN-13 pour une police code-barres : premier chiffre, garde de début « : »,
 * six chiffres gauches en jeu A (A-J) ou B (K-T) selon la parité qu'impose le premier chiffre,
 * garde centrale « * », six chiffres droits en jeu C (a-j) dont la clé, garde de fin « + ».
 */
public class EAN13CodeBuilder {

	/** Parity of the six left digits for each first digit: A or B. */
	private static final String[] PARITY = { "AAAAAA", "AABABB", "AABBAB", "AABBBA", "ABAABB", "ABBAAB", "ABBBAA", "ABABAB",
			"ABABBA", "ABBABA" };

	private final String _code;

	/** Twelve digits; the thirteenth, the check digit, is computed. */
	public EAN13CodeBuilder(String twelveDigits) {
		String digits = twelveDigits + checkDigit(twelveDigits);
		StringBuilder code = new StringBuilder();
		code.append(digits.charAt(0)).append(':');
		String parity = PARITY[digits.charAt(0) - '0'];
		for (int i = 1; i <= 6; i++) {
			int d = digits.charAt(i) - '0';
			code.append((char) ((parity.charAt(i - 1) == 'A' ? 'A' : 'K') + d));
		}
		code.append('*');
		for (int i = 7; i <= 12; i++) {
			code.append((char) ('a' + digits.charAt(i) - '0'));
		}
		code.append('+');
		_code = code.toString();
	}

	/** Weights 1 and 3 from the left; the key brings the sum to a multiple of ten. */
	static int checkDigit(String twelveDigits) {
		int sum = 0;
		for (int i = 0; i < 12; i++) {
			sum += (twelveDigits.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
		}
		return (10 - sum % 10) % 10;
	}

	public String getCode() {
		return _code;
	}
}
