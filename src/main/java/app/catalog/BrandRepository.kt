package app.catalog

/**
 * The brands catalog read by the sync (BrandCatalogIndex).
 */
interface BrandRepository
