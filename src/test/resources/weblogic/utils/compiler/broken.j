x [[boom]] y
