/*
 * Groups three optional parts sent together, a prehome, a rubrique and a social button, each null
 * until its setter runs. Because the class is Serializable, the three referenced types must also
 * be serializable, or Java serialization fails at runtime when any of them is set.
 */
package fr.fendelio.android.v2.datas.evenementiel;

import java.io.Serializable;

public class Evenementielle implements Serializable {

	private static final long serialVersionUID = -2811103397493885116L;
	
	private PrehomeEvenementielle prehomeEvenementielle;
	private RubriqueEvenementielle rubriqueEvenementielle;
	private BoutonSocial boutonSocial;
	
	public PrehomeEvenementielle getPrehomeEvenementielle()
	{
		return prehomeEvenementielle;
	}
	public void setPrehomeEvenementielle(PrehomeEvenementielle prehomeEvenementielle)
	{
		this.prehomeEvenementielle = prehomeEvenementielle;
	}
	public RubriqueEvenementielle getRubriqueEvenementielle()
	{
		return rubriqueEvenementielle;
	}
	public void setRubriqueEvenementielle(RubriqueEvenementielle rubriqueEvenementielle)
	{
		this.rubriqueEvenementielle = rubriqueEvenementielle;
	}
	
	public BoutonSocial getBoutonSocial()
	{
		return boutonSocial;
	}
	public void setBoutonSocial(BoutonSocial boutonSocial)
	{
		this.boutonSocial = boutonSocial;
	}

}
