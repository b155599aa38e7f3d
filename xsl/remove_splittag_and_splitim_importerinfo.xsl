<?xml version="1.0" encoding="UTF-8"?>
<!-- Identity copy that drops every splittag attribute and every importerinfo attribute whose value
	is the parameter splitImportConfig. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:param name="splitImportConfig"/>

	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="@splittag"/>

	<xsl:template match="@importerinfo">
		<xsl:if test=". != $splitImportConfig">
			<xsl:copy/>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
