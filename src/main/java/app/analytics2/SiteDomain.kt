/*
 * Maps each site constant to a fixed integer code stored in value. The codes rise strictly in
 * declaration order but skip numbers, so value and ordinal differ and neither can stand in for the
 * other.
 */
package app.analytics2

/**
 * For example, the third constant has ordinal 2 but value 6, and the last of the 65 constants has
 * ordinal 64 but value 172; nothing here checks that codes are unique, so a new entry needs an
 * unused integer.
 */
enum class SiteDomain(val value: Int){
    wwwagriaffairespt(1),
    wwwagriaffairesro(2),

    wwwagriaffairescouk(6),

    wwwagriaffairescom(8),

    wwwagriaffairesnet(10),

    wwwagriaffairescombr(12),

    wwwagriaffairesca(14),

    fragriaffairesca(15),

    wwwagriaffairescz(18),

    wwwagriaffairesde(20),

    wwwagriaffaireses(22),

    wwwagriaffairesfi(23),

    wwwagriaffairesit(25),

    wwwagriaffairesnl(27),

    wwwagriaffairesno(29),

    wwwagriaffairespl(31),

    wwwagriaffairesru(34),

    wwagriaffairesse(36),

    wwagriaffairescomua(38),

    wwwagriaffairesus(41),

    wwwmachineryzonecombr(44),

    frmachineryzonecom(46),

    wwwmachineryzonecz(48),

    wwwmachineryzonede(50),

    wwwmachineryzonees(52),

    esmachineryzonecom(53),

    wwwmachineryzonefi(56),

    wwwmachineryzonefr(58),

    wwwmachineryzonein(60),

    wwwmachineryzoneit(62),

    wwwmachineryzonenl(64),

    wwwmachineryzoneno(66),

    wwwmachineryzonepl(68),

    wwwmachineryzonept(70),

    wwwmachineryzonero(72),

    wwwmachineryzoneru(74),

    wwwmachineryzonese(76),

    wwwmachineryzonecomua(78),

    wwwmachineryzoneeu(80),

    wwwmachineryzonecom(82),

    wwwtaoji168com(85),

    wwwagriaffairescn(87),

    wwwmachineryzonehu(93),

    wwwmachineryzonelt(95),

    wwwmachineryzoners(97),

    wwwmachineryzonecomtr(99),

    wwwtruckscornerfr(112),

    wwwtruckscornerde(115),

    wwwtruckscornerit(118),

    wwwtruckscorneres(121),

    wwwtruckscornerpt(124),

    wwwtruckscornerro(127),

    wwwtruckscornercouk(130),

    wwwtruckscornernl(133),

    wwwtruckscornerpl(136),

    wwwtruckscornercz(139),

    wwwtruckscornerse(142),

    wwwtruckscornerfi(145),

    wwwtruckscornerno(148),

    wwwtruckscornercn(151),

    wwwtruckscornercomua(154),
    wwwtruckscornerru(157),

    wwwtruckscornercom(160),

    wwwtruckscornercombr(169),

    /**
     * Last constant and largest code; no semicolon follows because the enum declares no members
     * after its constants.
     */
    wwwtruckscornernet(172)
}
