package com.raltafen.hubble.dataquality.model.vo.report;

/**
 * Element type of the V2 report listing. ReportService.getReportsV2 is not implemented and
 * returns null, so nothing builds or reads this class yet and it carries no fields.
 */
public class ReportV2Vo {
}
